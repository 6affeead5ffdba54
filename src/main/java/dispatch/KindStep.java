/*
 * Chooses its work by kind. Kind 0 succeeds at once when consent is already stored, and otherwise
 * waits on a consent dialog. Any other kind waits for the startup gate's ready signal, and a
 * missing gate or an error counts as done. Confirm claims the emitter, records consent and
 * succeeds the Single. Decline keeps the emitter and only closes the dialog and the host.
 */
package dispatch;

import android.app.Activity;

import app.account.CommonRepository;
import app.dialog.AlertDialogBuilder;
import app.startup.StartupGate;
import app.util4.ApiResponse;

import com.calvenia.vpn.R;

import java.util.HashMap;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

/**
 * Kind 0: the privacy consent; the user agrees (the sequence goes on) or declines (the splash
 * closes, and the next launch asks again). Kind 1: waits until the device ids are read, which
 * starts once consent is given; the sequence goes on without them when that fails.
 */
public final class KindStep extends DialogStep {
    public final int kind;

    public KindStep(int kind) {
        this.kind = kind;
    }

    @Override
    public Single execute(HashMap params) {
        if (this.kind == 0) {
            if (CommonRepository.isPrivacyAgreed()) {
                return Single.just(ApiResponse.EMPTY);
            }
            return Single.create(this::waitOnUser);
        }
        // With no gate instance there is nothing to wait for, so the step succeeds at once.
        if (StartupGate.instance == null) {
            return Single.just(ApiResponse.EMPTY);
        }
        // onErrorReturnItem turns a failed read into success, so this kind never fails the
        // sequence.
        return StartupGate.instance.observeReady().map(ids -> ApiResponse.EMPTY).onErrorReturnItem(ApiResponse.EMPTY);
    }

    @Override
    public void fill(AlertDialogBuilder dialog, Activity host) {
        dialog.setTitleText(host.getString(R.string.privacy_policy));
        // The dialog body is the intro and body strings joined with no separator.
        dialog.setMessageText(host.getString(R.string.consent_intro) + host.getString(R.string.consent_body));
        dialog.setConfirmText(host.getString(R.string.init_agree));
        dialog.setCancelText(host.getString(R.string.init_decline));
    }

    @Override
    public void onConfirmClick(AlertDialogBuilder dialog) {
        SingleEmitter emitter = close();
        // agreePrivacy runs before the null check, so consent is stored on every confirm press;
        // only the first press succeeds the Single.
        CommonRepository.getInstance().agreePrivacy();
        if (emitter != null) {
            // Success here lets the sequence move on to the next step.
            emitter.onSuccess(ApiResponse.EMPTY);
        }
    }

    @Override
    public void onCancelClick(AlertDialogBuilder dialog) {
        // Declining closes the splash and keeps the step waiting: the next launch asks again.
        dismissDialog();
        if (this.activity != null) {
            this.activity.finish();
        }
    }
}
