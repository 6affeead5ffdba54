/*
 * Message list screen that fetches /api/user/message/list once, in initViews, and shows it through
 * a MessageAdapter. The response first passes through an UnreadCountConsumer that holds the
 * MessageUnreadManager instance. It then reaches ActionDispatcher(this, 12) on the main thread,
 * while errors go to the shared ErrorHandler. The subscription is tied to ON_DESTROY.
 */
package com.calvenia.vpn.ui;

import app.order.ui.SpacingDecoration;

import app.network.ApiRequest;

import app.account.ApiClient;

import app.sync.MessageUnreadManager;
import app.sync.UnreadCountConsumer;

import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import app.startup.ErrorHandler;

import app.di.ServiceLocator;

import app.ui.bind.MessageAdapter;

import app.dispatch.ActionDispatcher;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvenia.datacenter.http.modules.base.user.message.beans.ListBean;
import com.calvenia.vpn.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import util.ExceptionFactory;



import io.reactivex.android.schedulers.AndroidSchedulers;











import app.activity.InitGuardActivity;

public class MessageActivity extends InitGuardActivity {

    public RecyclerView messageList;
    public MessageAdapter messageAdapter;

    public boolean loading;

    @Override
    public final void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        messageList = findViewById(R.id.recyclerview_message_list);
        // The adapter is built with the item_message row layout and null initial data, so list
        // content comes only from the request below.
        messageAdapter = new MessageAdapter(R.layout.item_message, null);
        messageList.setAdapter(messageAdapter);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.addItemDecoration(new SpacingDecoration(this, 7));

        ApiClient.getInstance();
        MessageUnreadManager unreadManager = MessageUnreadManager.getInstance();
        // No params are set, so the request carries only its path.
        Single listSource = new ApiRequest("/api/user/message/list").createService(ListBean.class).observeOn(AndroidSchedulers.mainThread());
        // doOnSuccess runs the unread-count consumer on the response before the success handler
        // gets it. On error this step is skipped.
        Single resultSource = listSource.doOnSuccess(new UnreadCountConsumer(unreadManager)).observeOn(AndroidSchedulers.mainThread());
        AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(
                getLifecycle(), Lifecycle.Event.ON_DESTROY));
        // The list result is routed to this activity through dispatcher code 12.
        ActionDispatcher onSuccess = new ActionDispatcher(this, 12);
        ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
        ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
        ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
        // A NullPointerException passes through unchanged, and any other Throwable is wrapped with
        // the message subscribeActual failed.
        try {
            ((SingleSubscribeProxy) resultSource.as(converter)).subscribe(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw ExceptionFactory.wrapFailure(e, "subscribeActual failed", e);
        }
    }

    @Override
    public final int getBottomInsetViewId() {
        return R.id.toolbar;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    public final int getTopInsetViewId() {
        return R.id.container;
    }
}
