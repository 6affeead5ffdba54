package app.billing.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import app.dialog.BaseDialog;
import app.policy.PrivacyPresenter;

import com.calvenia.centralhub.services.config.beans.AndroidBean;
import com.calvenia.vpn.R;

/**
 * The upgrade popup: the new version and its notes, a status line for the download and one button
 * that starts (or resumes) the upgrade. A mandatory upgrade can't be closed.
 */
public final class UpgradeDialog extends BaseDialog {
    public final AndroidBean bean;
    public PrivacyPresenter callback;
    public Button actionButton;
    public ImageView closeButton;
    public TextView statusView;

    public UpgradeDialog(Activity activity, AndroidBean bean) {
        super(activity);
        this.bean = bean;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_upgrade;
    }

    @Override
    public final void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        ((TextView) findViewById(R.id.tv_version)).setText(getContext().getString(R.string.upgrade_version, bean.getVersionName()));
        ((TextView) findViewById(R.id.tv_content)).setText(bean.getContent());
        statusView = findViewById(R.id.tv_status);
        closeButton = findViewById(R.id.iv_close);
        actionButton = findViewById(R.id.btn_upgrade);
        actionButton.setOnClickListener(v -> callback.onAction());
        closeButton.setOnClickListener(v -> callback.onClose());
        setOnCancelListener(dialog -> callback.onClose());
        setCanceledOnTouchOutside(false);
        setCloseable(!bean.getMust());
    }

    public final void setCloseable(boolean closeable) {
        setCancelable(closeable);
        if (closeButton != null) {
            closeButton.setVisibility(closeable ? View.VISIBLE : View.GONE);
        }
    }

    public final void setStatus(String status) {
        statusView.setText(status);
    }

    public final Lifecycle lifecycle() {
        return getLifecycle();
    }
}
