/*
 * The constructor chosen and the type code decide what value holds. Examples are a preference
 * store (type 0), a Parcel (type 6), an 8-byte buffer (type 10), or a copied map (type 13). Each
 * interface method casts value to the object its role needs, so calling a method that does not
 * match the holder's type fails with ClassCastException. The decoder methods read one Parcel
 * strictly in sequence and ignore descriptors and indices, so the read calls must mirror the order
 * in which values were written. Two static fields cache the preference-store singleton and the
 * pop-notice list.
 */
package signin;

import actionbar.ActionBarController;

import alert.AlertDialogBuilder;
import alert.DialogButtonListener;

import android.content.Context;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.util.ObjectsCompat;
import androidx.core.util.Preconditions;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorUpdateListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.y_2;

import apierrors.ApiException;

import apiresult.ApiResponse;

import app.network.ApiRequest;
import app.network.ConfigManager;
import app.network.ConfigTask;
import app.network.ResponseParser;

import cache.KeyUpdater;

import callbacks.ModeListener;

import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.calvenia.datacenter.http.HttpResponseBaseBean;
import com.calvenia.datacenter.http.HttpResponseBean;
import com.calvenia.datacenter.proxy.beans.PopNoticeBean;
import com.google.android.gms.common.api.internal.r_2;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.tencent.mmkv.MMKV;

import common.OperationException;

import decoding.StructureDecoder;
import decoding.ValueDecoder;

import dialogs.DialogRequest;

import app.task.DispatchTask;

import events.EventBus;
import events.TaskHolder;

import failures.RefreshFailure;

import httpclient.CallFuture;
import httpclient.HttpCall;
import httpclient.HttpCallAdapter;
import httpclient.Response2;

import java.lang.reflect.Type;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import json.JsonMapper;

import jsontypes.TypeRef;

import layout.ChildLayoutParams;

import app.support.ExternalLinkOpener;

import logging.TagLogger;

import app.permissions.PermissionCallback;

import phonelogin.PhoneLoginHandler;

import reactive.Function;

import reactiveops.CreateEmitter;
import reactiveops.ZipObserver;

import rxcore.Emitter;

import rxutil.Schedulers;

import serial.TypeDescriptor;

import serialinternal.ElementDescriptor;

import serialreaders.ValueReader;

import strings.StringUtil;

import support.ValueSource;

import telemetry.TelemetryServiceClient;
import telemetry.TelemetryServiceProxy;

import textinput.ConfigStore;

import tokenrefresh.TokenRefresher;

import viewsupport.PresenterCallback;

/** Multi-purpose callback holder; {@code type} selects the role and {@code value} holds its state. */
public final class ValueHolder implements ResponseParser, Function, HttpCallAdapter, ValueDecoder, StructureDecoder, KeyUpdater, TokenResultListener, com.google.android.gms.common.internal.c_2, ViewPropertyAnimatorUpdateListener, ValueSource, PresenterCallback, DialogButtonListener, OnFailureListener, r_2, IPermissionCallbackListener, OnApplyWindowInsetsListener {
    /**
     * Lazily created singleton of type 0 whose value is the PreferenceStore. Only
     * getOrCreateInstance assigns it.
     */
    public static ValueHolder instance;
    /**
     * Filled on the first call to loadPopNotices and then returned as is. Later changes to the
     * stored JSON are not picked up.
     */
    public static ValueHolder popNoticesCache;
    public final int type;
    /**
     * Role-specific state that each method casts to its expected type. For types not preset by the
     * constructor it stays null until set from outside.
     */
    public Object value;

    /**
     * Only types 7, 10, 12 and 15 get a preset value. For example, new ValueHolder(10) holds the
     * 8-byte buffer that update() reuses. Type 5 starts null and gets its list in loadPopNotices.
     */
    public ValueHolder(int type) {
        this.type = type;
        switch (type) {
            case 7:
                this.value = new HashMap<>();
                return;
            case 10:
                // Eight bytes hold exactly one long, which is what update() writes on each call.
                this.value = ByteBuffer.allocate(8);
                return;
            case 12:
                this.value = new ArrayList<>();
                return;
            case 15:
                this.value = new y_2();
                return;
            default:
                return;
        }
    }

    public static synchronized ValueHolder getInstance(Context ctx) {
        // Passing the application context means the singleton keeps that context rather than the
        // caller's own context.
        return getOrCreateInstance(ctx.getApplicationContext());
    }

    /**
     * The method modifier and the inner block both lock ValueHolder.class. The context from the
     * first call builds the store, and contexts passed later are ignored.
     */
    public static synchronized ValueHolder getOrCreateInstance(Context appContext) {
        ValueHolder holder;
        synchronized (ValueHolder.class) {
            holder = instance;
            if (holder == null) {
                holder = new ValueHolder(appContext);
                instance = holder;
            }
        }
        return holder;
    }

    public static ValueHolder loadPopNotices() {
        if (popNoticesCache == null) {
            ValueHolder holder = new ValueHolder(5);
            // Reads the JSON string stored under the pop-notices key of the "data_center" MMKV
            // instance.
            String json = MMKV.mmkvWithID("data_center").decodeString("data_center_pop_notices");
            // A missing key gives an immutable empty list. Otherwise the JSON is mapped to a List
            // of PopNoticeBean.
            holder.value = json == null ? Collections.emptyList() : (List) new JsonMapper().fromJson(json, TypeRef.parameterized(List.class, PopNoticeBean.class).type);
            popNoticesCache = holder;
        }
        return popNoticesCache;
    }

    @Override
    public short readShort() {
        // Shorts travel as ints, and the cast keeps the low 16 bits. For example, 65537 reads back
        // as 1.
        return (short) ((Parcel) this.value).readInt();
    }

    @Override
    public String readString() {
        return ((Parcel) this.value).readString();
    }

    @Override
    public double readDoubleElement(TypeDescriptor descriptor, int i) {
        // The descriptor and index are ignored. Every element read just takes the next value from
        // the Parcel, like the other element readers.
        return ((Parcel) this.value).readDouble();
    }

    @Override
    public float readFloat() {
        return ((Parcel) this.value).readFloat();
    }

    @Override
    public char readCharElement(TypeDescriptor descriptor, int i) {
        return readChar();
    }

    @Override
    public short readShortElement(TypeDescriptor descriptor, int i) {
        return readShort();
    }

    @Override
    public int readIntElement(TypeDescriptor descriptor, int i) {
        return ((Parcel) this.value).readInt();
    }

    @Override
    public int readInt() {
        return ((Parcel) this.value).readInt();
    }

    @Override
    public int readElementIndex(TypeDescriptor descriptor) {
        return ((Parcel) this.value).readInt();
    }

    @Override
    public double readDouble() {
        return ((Parcel) this.value).readDouble();
    }

    /**
     * Requires a type-0 holder whose value is the PreferenceStore. The store's lock is held during
     * the clear so it does not overlap other code using that lock. apply() commits to memory at
     * once and writes to disk in the background.
     */
    public synchronized void clearPreferences() {
        PreferenceStore store = (PreferenceStore) this.value;
        ReentrantLock lock = store.lock;
        lock.lock();
        try {
            store.preferences.edit().clear().apply();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public void accept(Object clientObject, Object sourceObject) throws RemoteException {
        com.google.android.gms.common.internal.f_2 client = (TelemetryServiceClient) clientObject;
        TaskCompletionSource source = (TaskCompletionSource) sourceObject;
        zaa service = (TelemetryServiceProxy) client.getService();
        // The TelemetryData in value is written into the parcel and sent as transaction 1.
        Parcel parcel = service.zaa();
        zac.zac(parcel, (TelemetryData) this.value);
        service.zad(1, parcel);
        // The task completes with null right after the send returns. If the send throws
        // RemoteException, this line is never reached and the task is left unset.
        source.setResult(null);
    }

    @Override
    public Object apply(Object response) throws OperationException, ApiException {
        Function function = (Function) ((ZipObserver) this.value).zipper;
        // The single response is wrapped in a one-element array because the zipper takes an array
        // of sources. The result is then checked by Schedulers.requireNonNull with the given
        // message.
        Object zipped = function.apply(new Object[]{response});
        Schedulers.requireNonNull(zipped, "The zipper returned a null value");
        return zipped;
    }

    @Override
    public long readLong() {
        return ((Parcel) this.value).readLong();
    }

    @Override
    public ValueDecoder readInline(TypeDescriptor descriptor) {
        return this;
    }

    @Override
    public Object readSerializableElement(TypeDescriptor descriptor, int i, ValueReader reader, Object previous) {
        return reader.read(this);
    }

    @Override
    public Object adapt(HttpCall call) {
        // Returns the future at once. The response reaches it through the EventBus callback
        // (variant 4) after the enqueued call finishes.
        CallFuture future = new CallFuture(call);
        call.enqueue(new EventBus(future, 4));
        return future;
    }

    @Override
    public boolean readBoolean() {
        // Any non-zero byte counts as true, so 2 reads as true.
        return ((Parcel) this.value).readByte() != 0;
    }

    @Override
    public boolean readsSequentially() {
        // This reads a byte as the flag, so calling it moves the Parcel position forward.
        return readBoolean();
    }

    @Override
    public char readChar() {
        // The char comes from an int with only the low 16 bits kept.
        return (char) ((Parcel) this.value).readInt();
    }

    @Override
    public void onNegative(AlertDialogBuilder builder) {
        // For type 20 the link is opened and the dialog stays open. Every other type dismisses the
        // dialog and then cancels the PermissionCallback.
        switch (this.type) {
            case 20:
                ExternalLinkOpener.getInstance().openLink();
                break;
            default:
                builder.dismiss();
                ((PermissionCallback) this.value).onCancel();
                break;
        }
    }

    @Override
    public void update(byte[] keyBytes, Object keyValue, MessageDigest messageDigest) {
        Long l = (Long) keyValue;
        // The digest takes the key bytes first and the long after them, so swapping the order
        // changes the hash.
        messageDigest.update(keyBytes);
        // The shared buffer is locked so concurrent callers cannot interleave a reset and a write.
        synchronized ((ByteBuffer) this.value) {
            ((Buffer) (ByteBuffer) this.value).position(0);
            // Resetting the position first is needed: a second putLong at position 8 would
            // overflow the 8-byte buffer. ByteBuffer is big-endian by default, so 1L adds seven
            // zero bytes followed by 01.
            messageDigest.update(((ByteBuffer) this.value).putLong(l.longValue()).array());
        }
    }

    @Override
    public int readEnum(TypeDescriptor descriptor) {
        return ((Parcel) this.value).readInt();
    }

    @Override
    public byte readByteElement(TypeDescriptor descriptor, int i) {
        return ((Parcel) this.value).readByte();
    }

    @Override
    public boolean readNotNullMark() {
        // Always reports a value as present and reads no marker byte, so nullable values read
        // exactly like non-null ones.
        return true;
    }

    @Override
    public StructureDecoder beginStructure(TypeDescriptor descriptor) {
        // Nested structures are read from the same Parcel stream, flat and in order, and
        // endStructure does nothing.
        return this;
    }

    @Override
    public Type getType() {
        return (Type) this.value;
    }

    @Override
    public long readLongElement(TypeDescriptor descriptor, int i) {
        return ((Parcel) this.value).readLong();
    }

    @Override
    public int readCount() {
        return ((Parcel) this.value).readInt();
    }

    @Override
    public float readFloatElement(TypeDescriptor descriptor, int i) {
        return ((Parcel) this.value).readFloat();
    }

    @Override
    public void onPositive(AlertDialogBuilder builder) {
        // For type 20 the request is marked inactive before onConfirm runs, so the callback
        // already sees it as inactive. Every other type dismisses the dialog and grants through
        // the PermissionCallback.
        switch (this.type) {
            case 20:
                builder.dismiss();
                DialogRequest request = (DialogRequest) this.value;
                request.active = false;
                request.onConfirm.run();
                break;
            default:
                builder.dismiss();
                ((PermissionCallback) this.value).onGranted();
                break;
        }
    }

    @Override
    public boolean readBooleanElement(TypeDescriptor descriptor, int i) {
        return readBoolean();
    }

    @Override
    public String readStringElement(ElementDescriptor descriptor, int i) {
        return ((Parcel) this.value).readString();
    }

    @Override
    public byte readByte() {
        return ((Parcel) this.value).readByte();
    }

    @Override
    public void endStructure(TypeDescriptor descriptor) {
    }

    @Override
    public ValueDecoder readInlineElement(TypeDescriptor descriptor, int i) {
        return this;
    }

    public ValueHolder(EventBus bus) {
        this.type = 13;
        // Shallow-copies the bus entries into a new map and wraps it read-only, so later changes
        // to bus.entries do not show here.
        this.value = Collections.unmodifiableMap(new HashMap<>((HashMap) bus.entries));
    }

    public ValueHolder(Parcel parcel) {
        this.type = 6;
        // The Parcel becomes the source for every read method, starting from its current position.
        this.value = parcel;
        new HashMap();
        new HashMap();
        new HashMap();
        new HashMap();
        new HashMap();
    }

    public ValueHolder(Context appContext) {
        this.type = 0;
        // Type 0 is the singleton's role. The stored account and options are loaded right after
        // the store is obtained.
        PreferenceStore storage = PreferenceStore.getInstance(appContext);
        this.value = storage;
        storage.loadStoredAccount();
        storage.loadStoredOptions();
    }

    public ValueHolder(EditText editText) {
        this.type = 9;
        // A null editText throws NullPointerException with this message before any store is built.
        Preconditions.checkNotNull(editText, "editText cannot be null");
        this.value = new ConfigStore(editText);
    }

    /**
     * Lets callers pair any value with the type code whose methods will cast it.
     */
    public ValueHolder(Object value, int type) {
        this.type = type;
        this.value = value;
    }

    @Override // com.mobile.auth.gatewayauth.TokenResultListener
    public void onTokenFailed(String jsonStr) {
        ((PhoneLoginHandler) this.value).getClass();
    }

    @Override // com.mobile.auth.gatewayauth.TokenResultListener
    public void onTokenSuccess(String jsonStr) {
        // Any exception, including a JSON parse failure, is logged under the login implementation
        // tag and swallowed.
        try {
            // Only code "600024" triggers the call, passing 5000 and ModeListener(9) to the
            // helper. Other codes do nothing.
            if ("600024".equals(TokenRet.fromJson(jsonStr).getCode())) {
                ((PhoneNumberAuthHelper) ((PhoneLoginHandler) this.value).authHelper).accelerateLoginPage(5000, new ModeListener(9));
            }
        } catch (Exception e) {
            Log.e("com.calvenia.third.login.dypns.DypnsLoginImpl", e.getLocalizedMessage(), e);
        }
    }

    /**
     * On every animation frame the container's parent is redrawn so the moving view leaves no
     * stale pixels.
     */
    @Override // androidx.core.view.ViewPropertyAnimatorUpdateListener
    public void onAnimationUpdate(View view) {
        ((View) ((ActionBarController) this.value).containerView.getParent()).invalidate();
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsetsCompat) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.value;
        // Insets equal to the last stored ones return early, with no relayout or child dispatch.
        if (!ObjectsCompat.equals(coordinatorLayout.m, windowInsetsCompat)) {
            coordinatorLayout.m = windowInsetsCompat;
            // For example, a top inset of 24 sets n to true and turns drawing on. With a zero top
            // inset, drawing is skipped only if there is no background either.
            boolean z = windowInsetsCompat != null && windowInsetsCompat.getSystemWindowInsetTop() > 0;
            coordinatorLayout.n = z;
            coordinatorLayout.setWillNotDraw(!z && coordinatorLayout.getBackground() == null);
            if (!windowInsetsCompat.isConsumed()) {
                int childCount = coordinatorLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = coordinatorLayout.getChildAt(i);
                    if (ViewCompat.getFitsSystemWindows(childAt) && ((ChildLayoutParams) childAt.getLayoutParams()).behavior != null) {
                        // A child's behavior takes the insets first; once consumed, no later child gets them.
                        windowInsetsCompat = ((ChildLayoutParams) childAt.getLayoutParams()).behavior.onApplyWindowInsets(coordinatorLayout, childAt, windowInsetsCompat);
                        if (windowInsetsCompat.isConsumed()) {
                            break;
                        }
                    }
                }
            }
            // A layout is requested whenever the insets changed, even if the insets were already
            // consumed.
            coordinatorLayout.requestLayout();
        }
        return windowInsetsCompat;
    }

    @Override // com.bun.miitmdid.interfaces.IPermissionCallbackListener
    public void onAskAgain(List list) {
        // Both permission refusals become an error on the emitter with code 0. Only the message
        // tells ask-again and denied apart.
        ApiException exception = new ApiException("OAID requestOAIDPermission ask again", 0, null);
        ((CreateEmitter) (Emitter) this.value).onError(exception);
    }

    @Override // com.bun.miitmdid.interfaces.IPermissionCallbackListener
    public void onDenied(List list) {
        ApiException exception = new ApiException("OAID requestOAIDPermission denied", 0, null);
        ((CreateEmitter) (Emitter) this.value).onError(exception);
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception e) {
        // Other exception types are ignored, and no refresh is scheduled for them.
        if (e instanceof RefreshFailure) {
            TagLogger logger = TokenRefresher.LOGGER;
            logger.log("Failure to refresh token; scheduling refresh after failure");
            TokenRefresher refresher = (TokenRefresher) ((TaskHolder) this.value).target;
            int i = (int) refresher.delaySeconds;
            // Doubles the delay from 30 up to 960 seconds, keeps 960, and falls back to 30 otherwise.
            refresher.delaySeconds = (i == 30 || i == 60 || i == 120 || i == 240 || i == 480) ? refresher.delaySeconds * 2 : i != 960 ? 30L : 960L;
            long currentTimeMillis = System.currentTimeMillis();
            // nextRefreshMillis is an absolute wall-clock time, while postDelayed uses the same
            // delay measured from now. For example, 120 seconds means 120000 ms.
            refresher.nextRefreshMillis = (refresher.delaySeconds * 1000) + currentTimeMillis;
            logger.log(StringUtil.prefixed(refresher.nextRefreshMillis, "Scheduling refresh for "));
            refresher.handler.postDelayed(refresher.refreshTask, refresher.delaySeconds * 1000);
        }
    }

    @Override // com.bun.miitmdid.interfaces.IPermissionCallbackListener
    public void onGranted(String[] permissions) {
        // A granted permission emits the shared empty response rather than any data.
        ApiResponse apiResponse = ApiResponse.EMPTY;
        ((CreateEmitter) (Emitter) this.value).onNext(apiResponse);
    }

    @Override
    public Object parseResponse(Response2 response, ApiRequest request) throws ApiException {
        if (!response.raw.isSuccessful()) {
            // An HTTP failure becomes an ApiException whose message is the status message followed
            // by the path in brackets, for example "Not Found[/user]".
            throw new ApiException(response.raw.message + "[" + request.resolvePath() + "]", 0, null);
        }
        String str = (String) response.body;
        // The body is parsed first as a base bean only to check success. A successful body is
        // parsed a second time as the full bean to extract data.
        HttpResponseBaseBean httpResponseBaseBean = (HttpResponseBaseBean) EventBus.parse(new ConfigTask(str, 2), request);
        if (httpResponseBaseBean.isSuccess()) {
            Object data = ((HttpResponseBean) EventBus.parse(new DispatchTask(3, this, str), request)).getData();
            // Null data maps to the shared ApiResponse.EMPTY, so callers always get a response
            // object.
            return data == null ? ApiResponse.EMPTY : new ApiResponse(data);
        }
        // The result code is reported to ConfigManager before the failure is thrown.
        ConfigManager.getInstance().onResponseCode(httpResponseBaseBean.getRet(), str, request);
        throw EventBus.failure(httpResponseBaseBean, str, request);
    }
}
