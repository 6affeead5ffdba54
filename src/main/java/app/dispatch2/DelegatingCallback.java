/*
 * Adapts one stored `delegate` object to many callback, loader, reader and dialog interfaces, with
 * an int `kind` choosing the behaviour where one interface serves several uses. An instance gets
 * its delegate either directly from the two-argument constructor or from the one-argument
 * constructor, which builds it from `kind`. Most interface methods then cast `delegate` to the
 * type they need, so a call only works on an instance whose delegate has that type. Static helpers
 * check the live schema of the `record` table against a fixed expected layout and turn HTTP
 * response bodies into data or `ApiException`s, with `parseResponse` chaining `requireBody` and
 * `toApiException`.
 */
package app.dispatch2;

import app.network.ResponseParser;
import app.network.ApiRequest;
import app.network.ConfigManager;
import app.network.ConfigTask;
import app.network.ResultSupplier;

import app.parsing.ResponseError;

import app.http.HttpCall;
import app.http.MenuCallback;
import app.http.Response2;
import app.http.ResponseFuture;
import app.http.ResponseMapper;

import app.collections.CollectionUtils;
import app.collections.EmptyState;

import app.account.AccountApi;
import app.account.AccountFunction;
import app.account.AccountTask;

import app.imageload.FetcherFactory;
import app.imageload.LoaderFactory;
import app.imageload.LoaderRegistry;
import app.imageload.PoolLoader;
import app.imageload.RecyclingPool;
import app.imageload.ResourceLoader;
import app.imageload.TimedCache;
import app.imageload.UriLoader;

import app.compat.DelegateImpl;
import app.compat.ExceptionFactory;
import app.compat.MenuPanel;

import app.menu.MenuBuilder;
import app.menu.MenuPresenter;

import app.widget.ContentHolder;

import app.data.DataReader;

import app.image.ImageSource;

import app.imageheader.EndOfStreamException;
import app.imageheader.Loader;

import app.dialog.AlertDialogBuilder;
import app.dialog.DialogClickListener;

import app.autodispose.AutoDisposingObserver;
import app.autodispose.ResultSink;

import app.rx2.Completable;
import app.rx2.CompletableSource;
import app.rx2.StringUtils;

import app.viewscope.ViewTarget;

import app.credentials.CredentialCallback;
import app.credentials.CredentialResponse;

import app.credentialerrors.CredentialError;

import app.coroutines.CancellableContinuation;

import app.result.Failure;

import app.schema.Column;
import app.schema.ForeignKey;
import app.schema.ForeignKeyRow;
import app.schema.Index;
import app.schema.TableInfo;

import app.db.DatabaseConnection;

import app.builders.ColumnMap;
import app.builders.ListBuilder;
import app.builders.SetBuilder;

import app.validation.ValidationResult;

import app.util.CharTable;

import app.context.AppContext;

import app.util4.Validatable;

import app.errors.ApiException;

import app.task.DispatchTask;

import app.reflect.ReflectionUtil;

import app.reflect.support.ReflectionSupport;

import app.gif.HeaderParser;

import app.futures.FutureHelper;

import app.dispose.DisposeConverter;

import app.scope.AutoDisposeHelper;

import app.functions.ErrorConsumer;

import app.functions.internal.Functions;

import app.startup.ErrorHandler;

import app.di.ServiceLocator;

import app.dispatch.ActionDispatcher;
import app.dispatch.FileOperationTask;

import app.rx.internal.ScopeCompletable;

import app.observers.CallbackObserver;

import app.rx.internal.DeferredCompletable;
import app.rx.operators.OnErrorSingle;
import app.rx.operators.SchedulerSingle;

import app.mapping.ResultMapper;

import app.schedulers.Schedulers;

import app.session.SessionManager;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.load.data.DataFetcher;
import com.calvenia.datacenter.http.HttpResponseBaseBean;
import com.calvenia.datacenter.http.HttpResponseBean;
import com.calvenia.vpn.ui.AccountActivity;
import com.calvenia.vpn.ui.WithdrawActivity;
import com.tencent.bugly.proguard.F_2;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.ResponseBody;

/**
 * Instances hold no behaviour of their own beyond `kind` and `delegate`; the same class acts as
 * menu callback, loader factory, byte reader, dialog listener and more, so callers must pair each
 * method with an instance built for it.
 */
public class DelegatingCallback
        implements CredentialCallback,
        ResponseParser,
        DataReader,
        MenuCallback,
        ResponseMapper,
        ImageSource,
        LoaderFactory,
        FetcherFactory,
        Loader,
        com.google.android.gms.common.internal.b_2,
        MenuPresenter,
        ContentHolder,
        DialogClickListener,
        ResultSink {
    /**
     * Filled lazily by the getters below, which test for null without any locking.
     */
    public static DelegatingCallback sharedOne;
    public static DelegatingCallback sharedTwo;
    public static DelegatingCallback sharedThree;

    /**
     * Kind 0x0e (14) is the constructor case that sets no delegate, so this shared instance keeps
     * a null `delegate`.
     */
    public static DelegatingCallback getSharedOne() {
        if (DelegatingCallback.sharedOne == null) {
            DelegatingCallback.sharedOne = new DelegatingCallback(0x0e);
        }
        return DelegatingCallback.sharedOne;
    }

    /**
     * Kind 0x16 (22) makes the constructor store a new `F_2` as the delegate.
     */
    public static DelegatingCallback getSharedTwo() {
        if (DelegatingCallback.sharedTwo == null) {
            DelegatingCallback.sharedTwo = new DelegatingCallback(0x16);
        }
        return DelegatingCallback.sharedTwo;
    }

    /**
     * Throws any Throwable, checked or not, without a throws clause: the cast to T is erased, so
     * the compiler doesn't demand a declaration. The RuntimeException return type lets callers
     * write `throw rethrow(t)`, and the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    // Compares the live schema of the `record` table with the expected one.
    public static ValidationResult validateRecordTable(DatabaseConnection db) {
        try {
            HashMap columns = new HashMap<>(6);
            columns.put("id", new Column("id", "INTEGER", true, 1, null, 1));
            columns.put("url", new Column("url", "TEXT", false, 0, null, 1));
            columns.put("sha256", new Column("sha256", "TEXT", false, 0, null, 1));
            columns.put("path", new Column("path", "TEXT", false, 0, null, 1));
            columns.put("time", new Column("time", "INTEGER", true, 0, null, 1));
            columns.put("contentType", new Column("contentType", "INTEGER", true, 0, null, 1));
            HashSet foreignKeys = new HashSet<>(0);
            HashSet indices = new HashSet<>(0);
            TableInfo expected = new TableInfo(columns, foreignKeys, indices);

            // Every cursor is closed through the shared close helper, which receives the failure if one occurred.
            Cursor columnCursor = db.query("PRAGMA table_info(`record`)");
            Map existingColumns;
            try {
                // A cursor with no result columns yields the empty map without walking rows;
                // otherwise each `table_info` row becomes a Column keyed by its name.
                if (columnCursor.getColumnCount() <= 0) {
                    existingColumns = EmptyState.INSTANCE;
                } else {
                    int nameIndex = columnCursor.getColumnIndex("name");
                    int typeIndex = columnCursor.getColumnIndex("type");
                    int notNullIndex = columnCursor.getColumnIndex("notnull");
                    int pkIndex = columnCursor.getColumnIndex("pk");
                    int defaultIndex = columnCursor.getColumnIndex("dflt_value");
                    ColumnMap columnBuilder = new ColumnMap();
                    while (columnCursor.moveToNext()) {
                        String name = columnCursor.getString(nameIndex);
                        String type = columnCursor.getString(typeIndex);
                        boolean notNull = columnCursor.getInt(notNullIndex) != 0;
                        int primaryKeyPosition = columnCursor.getInt(pkIndex);
                        String defaultValue = columnCursor.getString(defaultIndex);
                        columnBuilder.put(name, new Column(name, type, notNull, primaryKeyPosition, defaultValue, 2));
                    }
                    // The filled builder is marked read-only, and an empty result falls back to
                    // the shared `ColumnMap.EMPTY`.
                    columnBuilder.checkIsMutable();
                    columnBuilder.isReadOnly = true;
                    existingColumns = columnBuilder.length > 0 ? columnBuilder : ColumnMap.EMPTY;
                }
            } catch (Throwable t) {
                com.bumptech.glide.c_2.g(columnCursor, t);
                throw t;
            }
            // Closing here, after the try, covers only the success path; the catch has already
            // closed the cursor and rethrown, so no cursor is closed twice.
            com.bumptech.glide.c_2.g(columnCursor, null);

            // `foreign_key_list` returns one row per column pair of each key; rows sharing `id`
            // form one key and `seq` numbers their columns. The cursor is read twice: first to
            // collect every pair, then to build one ForeignKey per key.
            Cursor foreignKeyCursor = db.query("PRAGMA foreign_key_list(`record`)");
            SetBuilder existingForeignKeys;
            try {
                int idIndex = foreignKeyCursor.getColumnIndex("id");
                int seqIndex = foreignKeyCursor.getColumnIndex("seq");
                int tableIndex = foreignKeyCursor.getColumnIndex("table");
                int onDeleteIndex = foreignKeyCursor.getColumnIndex("on_delete");
                int onUpdateIndex = foreignKeyCursor.getColumnIndex("on_update");
                int rowIdIndex = foreignKeyCursor.getColumnIndex("id");
                int rowSeqIndex = foreignKeyCursor.getColumnIndex("seq");
                int fromIndex = foreignKeyCursor.getColumnIndex("from");
                int toIndex = foreignKeyCursor.getColumnIndex("to");
                ListBuilder rowBuilder = new ListBuilder();
                while (foreignKeyCursor.moveToNext()) {
                    int rowId = foreignKeyCursor.getInt(rowIdIndex);
                    int rowSeq = foreignKeyCursor.getInt(rowSeqIndex);
                    String from = foreignKeyCursor.getString(fromIndex);
                    String to = foreignKeyCursor.getString(toIndex);
                    rowBuilder.add(new ForeignKeyRow(from, rowId, rowSeq, to));
                }
                if (rowBuilder.backing != null) {
                    throw new IllegalStateException();
                }
                rowBuilder.checkIsMutable();
                rowBuilder.isReadOnly = true;
                if (rowBuilder.length <= 0) {
                    rowBuilder = ListBuilder.EMPTY;
                }
                // Rows are put in ForeignKeyRow's own compareTo order, so each key's column lists
                // come out in a fixed order; zero or one row is copied without sorting.
                List sortedRows;
                if (rowBuilder instanceof Collection) {
                    if (rowBuilder.getSize() <= 1) {
                        sortedRows = CollectionUtils.toList(rowBuilder);
                    } else {
                        Comparable[] rows = (Comparable[]) rowBuilder.toArray(new Comparable[0]);
                        if (rows.length > 1) {
                            Arrays.sort(rows);
                        }
                        sortedRows = Arrays.asList(rows);
                    }
                } else {
                    sortedRows = CollectionUtils.toMutableList(rowBuilder);
                    if (((ArrayList) sortedRows).size() > 1) {
                        Collections.sort(sortedRows);
                    }
                }
                // Rewinds to before the first row so the second pass sees every row again.
                foreignKeyCursor.moveToPosition(-1);
                SetBuilder foreignKeySet = new SetBuilder();
                while (foreignKeyCursor.moveToNext()) {
                    // Only the row with seq 0 starts a key, so a key spanning several columns is
                    // added once.
                    if (foreignKeyCursor.getInt(seqIndex) != 0) {
                        continue;
                    }
                    // Example: a key with id 2 over two columns has rows (id 2, seq 0) and (id 2,
                    // seq 1); the seq-0 row enters here and both sorted rows with id 2 supply
                    // `from` and `to`, giving two-element column lists.
                    int id = foreignKeyCursor.getInt(idIndex);
                    ArrayList fromColumns = new ArrayList<>();
                    ArrayList toColumns = new ArrayList<>();
                    ArrayList matchingRows = new ArrayList<>();
                    for (Object row : sortedRows) {
                        if (((ForeignKeyRow) row).id == id) {
                            matchingRows.add(row);
                        }
                    }
                    for (ForeignKeyRow row : (ArrayList<ForeignKeyRow>) matchingRows) {
                        fromColumns.add(row.from);
                        toColumns.add(row.to);
                    }
                    String table = foreignKeyCursor.getString(tableIndex);
                    String onDelete = foreignKeyCursor.getString(onDeleteIndex);
                    String onUpdate = foreignKeyCursor.getString(onUpdateIndex);
                    foreignKeySet.add(new ForeignKey(table, onDelete, onUpdate, fromColumns, toColumns));
                }
                existingForeignKeys = StringUtils.buildSet(foreignKeySet);
            } catch (Throwable t) {
                com.bumptech.glide.c_2.g(foreignKeyCursor, t);
                throw t;
            }
            com.bumptech.glide.c_2.g(foreignKeyCursor, null);

            Cursor indexCursor = db.query("PRAGMA index_list(`record`)");
            SetBuilder existingIndices;
            try {
                int nameIndex = indexCursor.getColumnIndex("name");
                int originIndex = indexCursor.getColumnIndex("origin");
                int uniqueIndex = indexCursor.getColumnIndex("unique");
                // If the cursor lacks any needed column, the indices are left null rather than an
                // empty set.
                if (nameIndex == -1 || originIndex == -1 || uniqueIndex == -1) {
                    existingIndices = null;
                } else {
                    SetBuilder indexSet = new SetBuilder();
                    boolean complete = true;
                    while (indexCursor.moveToNext()) {
                        // Only indices whose origin is "c", made by CREATE INDEX, are compared;
                        // ones SQLite creates for UNIQUE or PRIMARY KEY constraints are skipped.
                        if (!"c".equals(indexCursor.getString(originIndex))) {
                            continue;
                        }
                        String indexName = indexCursor.getString(nameIndex);
                        boolean unique = indexCursor.getInt(uniqueIndex) == 1;
                        Cursor infoCursor = db.query("PRAGMA index_xinfo(`" + indexName + "`)");
                        Index index;
                        try {
                            int seqnoIndex = infoCursor.getColumnIndex("seqno");
                            int cidIndex = infoCursor.getColumnIndex("cid");
                            int columnNameIndex = infoCursor.getColumnIndex("name");
                            int descIndex = infoCursor.getColumnIndex("desc");
                            if (seqnoIndex == -1 || cidIndex == -1 || columnNameIndex == -1 || descIndex == -1) {
                                index = null;
                            } else {
                                // TreeMaps keyed by seqno keep column names and orders in index
                                // position order, whatever order the rows arrive in.
                                TreeMap columnNames = new TreeMap<>();
                                TreeMap orders = new TreeMap<>();
                                while (infoCursor.moveToNext()) {
                                    // Rows with a negative cid are not named table columns (rowid
                                    // or expression entries), so they are left out.
                                    if (infoCursor.getInt(cidIndex) < 0) {
                                        continue;
                                    }
                                    int seqno = infoCursor.getInt(seqnoIndex);
                                    String columnName = infoCursor.getString(columnNameIndex);
                                    // A `desc` value above 0 marks a descending column; anything
                                    // else counts as ascending.
                                    String order = infoCursor.getInt(descIndex) > 0 ? "DESC" : "ASC";
                                    columnNames.put(seqno, columnName);
                                    orders.put(seqno, order);
                                }
                                List columnList = CollectionUtils.toList((Iterable) columnNames.values());
                                List orderList = CollectionUtils.toList((Iterable) orders.values());
                                index = new Index(indexName, unique, columnList, orderList);
                            }
                        } catch (Throwable t) {
                            com.bumptech.glide.c_2.g(infoCursor, t);
                            throw t;
                        }
                        com.bumptech.glide.c_2.g(infoCursor, null);
                        // One unreadable index makes the whole set unknown: the loop stops and
                        // `existingIndices` becomes null.
                        if (index == null) {
                            complete = false;
                            break;
                        }
                        indexSet.add(index);
                    }
                    existingIndices = complete ? StringUtils.buildSet(indexSet) : null;
                }
            } catch (Throwable t) {
                com.bumptech.glide.c_2.g(indexCursor, t);
                throw t;
            }
            com.bumptech.glide.c_2.g(indexCursor, null);

            // The found layout is compared as a whole with the expected one; a mismatch returns
            // both layouts in the message, while a match returns no message.
            TableInfo found = new TableInfo(existingColumns, existingForeignKeys, existingIndices);
            if (!expected.equals(found)) {
                String message = "record(com.calvenia.datacenter.services.download.db.entity.TRecord).\n Expected:\n" + expected
                        + "\n Found:\n" + found;
                return new ValidationResult(message, false);
            }
            return new ValidationResult(null, true);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Gets the parsed body from `supplier` and checks it. A ResponseError while parsing, a null
     * body, or a Validatable body whose `isValidFromGson` is false each become an ApiException
     * with code -3 and a message formatted from a string resource and the request path. Any other
     * non-null body is returned as is.
     */
    public static Object requireBody(ResultSupplier supplier, ApiRequest request) throws ApiException {
        Object body;
        try {
            body = supplier.get();
        } catch (ResponseError error) {
            String msg3 = StringUtils.format(AppContext.get().getString(2131820951), request.resolvePath());
            throw new ApiException(msg3, -3, null);
        }
        String msg;
        if (body == null) {
            msg = StringUtils.format(AppContext.get().getString(2131820951), request.resolvePath());
            throw new ApiException(msg, -3, null);
        } else if (!(body instanceof Validatable)) {
            return body;
        } else {
            if (!((Validatable) body).isValidFromGson()) {
                msg = StringUtils.format(AppContext.get().getString(2131820951), request.resolvePath());
                throw new ApiException(msg, -3, null);
            }
            return body;
        }
    }

    /**
     * Returns, rather than throws, the exception for a failed result: code is `ret`, message comes
     * from `getCodeMessage`. Only when ret is 0x6b (107) is the raw `service` text parsed again
     * through a ConfigTask so the response data can be attached; that parse can itself throw with
     * code -3.
     */
    public static ApiException toApiException(HttpResponseBaseBean result, String service, ApiRequest request) throws ApiException {
        Object extData;
        if (result.getRet() == 0x6b) {
            extData = ((HttpResponseBean) DelegatingCallback.requireBody(new ConfigTask(service, 1), request)).getData();
        } else {
            extData = null;
        }
        int code = result.getRet();
        String msg = HttpResponseBaseBean.getCodeMessage(result.getRet(), result.getMsg());
        return new ApiException(msg, code, extData);
    }

    /**
     * Resumes the continuation held in `delegate` with a failure; a continuation that is no longer
     * active is left alone, so a late second callback has no effect.
     */
    public void resumeWithException(Object error) {
        CredentialError credentialError = (CredentialError) error;
        CancellableContinuation continuation = (CancellableContinuation) this.delegate;
        if (continuation.isActive()) {
            continuation.resumeWith(new Failure(credentialError));
        }
    }

    /**
     * Success counterpart of `resumeWithException`: resumes with the response itself, under the
     * same active check.
     */
    public void resumeWithValue(Object obj) {
        CredentialResponse response = (CredentialResponse) obj;
        CancellableContinuation continuation = (CancellableContinuation) this.delegate;
        if (continuation.isActive()) {
            continuation.resumeWith(response);
        }
    }

    @Override
    public void onStateChanged(int state) {}

    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu) {
        if (subMenu == subMenu.getRootMenu()) {
            DelegateImpl delegateImpl = (DelegateImpl) this.delegate;
            if (delegateImpl.featureMenuEnabled) {
                Window.Callback callback = delegateImpl.window.getCallback();
                if (callback != null && !delegateImpl.menuSuppressed) {
                    callback.onMenuOpened(108, subMenu);
                }
            }
        }

        return true;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        MenuBuilder rootMenu = menu.getRootMenu();
        boolean isSubMenu = rootMenu != menu;
        if (isSubMenu) {
            menu = rootMenu;
        }

        DelegateImpl delegateImpl = (DelegateImpl) this.delegate;
        MenuPanel[] panels = delegateImpl.panels;
        int count = panels == null ? 0 : panels.length;
        MenuPanel panel = null;
        for (int index = 0; index < count; index++) {
            MenuPanel candidate = panels[index];
            if (candidate != null && candidate.menu == menu) {
                panel = candidate;
                break;
            }
        }

        if (panel != null) {
            if (isSubMenu) {
                delegateImpl.callOnPanelClosed(panel.featureId, panel, rootMenu);
                delegateImpl.closePanel(panel, true);
            } else {
                delegateImpl.closePanel(panel, allMenusAreClosing);
            }
        }
    }

    @Override
    public DataFetcher buildFetcher(Uri uri) {
        return new com.bumptech.glide.load.data.m_2(1, uri, (ContentResolver) this.delegate);
    }

    @Override
    public Object parseResponse(Response2 response, ApiRequest request) throws ApiException {
        if (!response.raw.isSuccessful()) {
            throw new ApiException(response.raw.message + "[" + request.resolvePath() + "]", 0, null);
        }

        String body = (String) response.body;
        HttpResponseBaseBean result = (HttpResponseBaseBean) DelegatingCallback.requireBody(new ConfigTask(body, 0), request);
        if (!result.isSuccess()) {
            ConfigManager.getInstance().onResponseCode(result.getRet(), body, request);
            throw DelegatingCallback.toApiException(result, body, request);
        }

        return ((HttpResponseBean) DelegatingCallback.requireBody(new DispatchTask(2, this, body), request)).getData();
    }

    @Override
    public void onFailure(HttpCall call, Throwable t) {
        FutureHelper.completeExceptionally((CompletableFuture) this.delegate, t);
    }

    @Override
    public void onResponse(HttpCall call, Response2 response) {
        FutureHelper.complete((ResponseFuture) (CompletableFuture) this.delegate, response);
    }

    @Override
    public void onPositionChanged(int position) {}

    @Override
    public void onProgressChanged(int position, float fraction) {}

    @Override
    public ResourceLoader build(LoaderRegistry registry) {
        switch (this.kind) {
            case 8:
                return new PoolLoader((RecyclingPool) this.delegate, 1);
            default:
                return new UriLoader(this);
        }
    }

    @Override
    public long skip(long count) throws IOException {
        if (count < 0) {
            return 0;
        }

        long remaining = count;
        while (remaining > 0) {
            InputStream stream = (InputStream) this.delegate;
            long skipped = stream.skip(remaining);
            if (skipped > 0) {
                remaining -= skipped;
            } else {
                if (stream.read() == -1) {
                    break;
                }

                --remaining;
            }
        }

        return count - remaining;
    }

    @Override
    public int read(byte[] buffer, int byteCount) throws IOException {
        InputStream stream = (InputStream) this.delegate;
        int total = 0;
        int lastRead = 0;
        while (total < byteCount) {
            lastRead = stream.read(buffer, total, byteCount - total);
            if (lastRead == -1) {
                break;
            }

            total += lastRead;
        }

        if (total == 0 && lastRead == -1) {
            throw new EndOfStreamException();
        }

        return total;
    }

    @Override
    public short readUnsignedByte() throws IOException {
        int value = ((InputStream) this.delegate).read();
        if (value == -1) {
            throw new EndOfStreamException();
        }

        return ((short) value);
    }

    @Override
    public int readUnsignedShort() throws IOException {
        return this.readUnsignedByte() << 8 | this.readUnsignedByte();
    }

    @Override
    public Object construct() {
        Constructor constructor = (Constructor) this.delegate;
        try {
            return constructor.newInstance(null);
        } catch (InstantiationException e) {
            String methodDescription = ReflectionUtil.describe(constructor);
            throw new RuntimeException("Failed to invoke constructor '" + methodDescription + "' with no args", e);
        } catch (InvocationTargetException nv) {
            String str = ReflectionUtil.describe(constructor);
            throw new RuntimeException("Failed to invoke constructor '" + str + "' with no args", nv.getCause());
        } catch (IllegalAccessException e) {
            ReflectionSupport reflectionSupport = ReflectionUtil.support;
            throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.11.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e);
        }
    }

    @Override
    public CompletableSource requestScope() {
        return new ViewTarget(((View) this.delegate));
    }

    @Override
    public void onCancelClick(AlertDialogBuilder superdialog) {
        switch (this.kind) {
            case 23: {
                SessionManager.getInstance().resume();
                return;
            }
            case 26: {
                superdialog.dismiss();
                return;
            }
            default: {
                superdialog.dismiss();
                ((WithdrawActivity) this.delegate).finish();
                return;
            }
        }
    }

    @Override
    public void onConfirmClick(AlertDialogBuilder superdialog) {
        switch (this.kind) {
            case 23: {
                superdialog.dismiss();
                FileOperationTask task = (FileOperationTask) this.delegate;
                task.mIsRunning = false;
                task.mProgressHandler.run();
                return;
            }
            case 26: {
                superdialog.dismiss();
                // Runs an AccountTask on the account client, observed on the main thread, wrapped
                // in an OnErrorSingle with AccountFunction and a DeferredCompletable with
                // ResultMapper. The subscription is tied to the AccountActivity delegate so it is
                // disposed at ON_DESTROY; errors go to the default consumer and a dispatcher built
                // on the registered ErrorHandler.
                AccountApi accountApi = AccountApi.getInstance();
                AccountTask accountTask = new AccountTask(accountApi, true, 0);
                SchedulerSingle request = accountApi.client.execute(accountTask).observeOn(Schedulers.mainThread());
                AccountFunction accountFunction = new AccountFunction(26);
                OnErrorSingle onErrorSingle = new OnErrorSingle(request, accountFunction, 1);
                ResultMapper resultMapper = new ResultMapper(0);
                Completable deferredCompletable = new DeferredCompletable(0, onErrorSingle, resultMapper)
                        .observeOn(Schedulers.mainThread());
                DisposeConverter converter = AutoDisposeHelper.autoDisposable(AndroidLifecycleScopeProvider.from(
                        (AccountActivity) this.delegate, Lifecycle.Event.ON_DESTROY));
                ErrorConsumer errorConsumer = Functions.defaultErrorConsumer;
                ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.get(ErrorHandler.class);
                ActionDispatcher actionDispatcher = new ActionDispatcher(errorHandler, 9);
                ScopeCompletable scope = (ScopeCompletable) (CompletableSource) converter.scope;
                CallbackObserver callbackObserver = new CallbackObserver(errorConsumer, actionDispatcher);
                // `subscribeActual` is called directly; a NullPointerException passes through
                // unchanged, while any other throwable is wrapped by ExceptionFactory.
                try {
                    deferredCompletable.subscribeActual(new AutoDisposingObserver(scope, callbackObserver));
                    return;
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    throw ExceptionFactory.create(e, "subscribeActual failed", e);
                }
            }
            default: {
                superdialog.dismiss();
                ((WithdrawActivity) this.delegate).finish();
                return;
            }
        }
    }

    @Override
    public Object map(Object value) {
        ResponseBody body = (ResponseBody) value;
        return Optional.ofNullable(((ResponseMapper) this.delegate).map(body));
    }

    /**
     * Fixed at construction; it picks the branch in the constructor and in `build`,
     * `onCancelClick` and `onConfirmClick`.
     */
    public final int kind;

    /**
     * The wrapped object; methods cast it without checking, so its runtime type must match the
     * methods called on this instance.
     */
    public Object delegate;

    public DelegatingCallback(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Creates the delegate from `kind`: 9 a TimedCache(500), 13 an empty ArrayDeque, 14 none
     * (delegate stays null), 15 an ArrayList, 16 a HashMap, 21 a WeakHashMap, 22 an F_2, 28 a
     * ConcurrentHashMap, and any other kind a RecyclingPool(7).
     */
    public DelegatingCallback(int kind) {
        super();
        this.kind = kind;
        switch (kind) {
            case 9: {
                this.delegate = new TimedCache(500L);
                break;
            }
            case 13:
            {
                char[] chars = CharTable.chars;
                this.delegate = new ArrayDeque<>(0);
                break;
            }
            case 14:
            {
                break;
            }
            case 15: {
                this.delegate = new ArrayList<>();
                break;
            }
            case 16: {
                this.delegate = new HashMap<>();
                break;
            }
            case 21: {
                this.delegate = new WeakHashMap<>();
                break;
            }
            case 22: {
                this.delegate = new F_2();
                break;
            }
            case 28: {
                this.delegate = new ConcurrentHashMap<>(0x10);
                break;
            }
            default: {
                this.delegate = new RecyclingPool(7);
                break;
            }
        }
    }

    /**
     * Returns a parser to the ArrayDeque delegate that kind 13 creates, after clearing its data
     * and header so a pooled parser keeps no old input. The lock on this instance guards the
     * deque, which is not thread-safe by itself.
     */
    public synchronized void recycle(HeaderParser parser) {
        parser.data = null;
        parser.header = null;
        ((ArrayDeque<HeaderParser>) this.delegate).offer(parser);
    }
}
