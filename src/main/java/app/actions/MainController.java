/*
 * Builds the log screen. It inflates the main layout through data binding, wires the activity
 * bar's back button and title, and sets up a RecyclerView that shows LogAdapter entries. When the
 * context is an InitGuardActivity, it also installs a window insets listener on the decor view.
 * The controller acts as a TaskSource by handing out the coroutine context of the scope it takes
 * from AccountRepository. Every field is final and set once in the constructor, so ScrollCoroutine
 * can read adapter, binding and attached directly.
 */
package app.actions;

import continuations.CoroutineContext;

import adapters.LogAdapter;

import state.ListMode;
import state.ListState;

import listeners.ActivityBarScrollListener;
import listeners.BackClickListener;
import listeners.InsetsListener;

import helpers.UrlUtils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.SwitchCallback;

import app.reflect.ScopeHolder;

import com.github.kr328.clash.design.view.ActivityBarLayout;

import app.activity.InitGuardActivity;

import scope.AccountRepository;
import scope.ClashState;
import scope.TaskSource;

import bindings.DesignLogcatBinding;
import bindings.MainBinding;

import channels.Channel;

public final class MainController implements TaskSource {

    public final Context context;
    public final ScopeHolder scope;
    public final ListState listState;
    public final Channel channel;

    public final boolean attached;

    public final MainBinding binding;

    public final LogAdapter adapter;

    public MainController(Context context) {
        this.context = context;
        // The scope is fetched for the initial state, and getCoroutineContext later returns its
        // context.
        scope = AccountRepository.scopeOf(ClashState.INITIAL);

        ListState listState = new ListState();
        listState.mode = ListMode.DEFAULT;
        this.listState = listState;

        channel = UrlUtils.channel(Integer.MAX_VALUE);

        // Insets handling applies only when the host is an InitGuardActivity. requestApplyInsets
        // asks for a fresh dispatch, so the new listener gets the current insets without waiting
        // for a later change.
        if (context instanceof InitGuardActivity) {
            final View decorView = ((InitGuardActivity) context).getWindow().getDecorView();

            SwitchCallback insetsCallback = new SwitchCallback(this, 4);
            InsetsListener insetsListener = new InsetsListener(insetsCallback, true);

            decorView.setOnApplyWindowInsetsListener(insetsListener);
            decorView.requestApplyInsets();
        }

        // ScrollCoroutine checks this flag before it touches the RecyclerView.
        attached = true;

        LayoutInflater inflater = LayoutInflater.from(context);
        boolean isActivity = context instanceof Activity;
        // A non-Activity context gets a null parent. Since attachToParent is false, a parent would
        // only supply layout params and the view is never attached here.
        ViewGroup group = isActivity ? (ViewGroup) ((Activity) context).findViewById(android.R.id.content) : null;

        // static reads whose values are not used
        int marker = MainBinding.INIT_MARKER;
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        binding = (MainBinding) DataBindingUtil.inflate(inflater, R.layout.main, group, false);
        adapter = new LogAdapter(context, new ResultStep(0, this, context));

        // The binding's controller is set, dirty bit 2 is raised, property 3 is notified and a
        // rebind is requested. executePendingBindings below applies all of this at once, before
        // the activity bar's views are read.
        DesignLogcatBinding logcatBinding = (DesignLogcatBinding) binding;
        logcatBinding.controller = this;
        // The bit is ORed in under the binding's lock, so other pending dirty bits are kept and a
        // concurrent update is not lost.
        synchronized (logcatBinding) {
            logcatBinding.dirtyFlags |= 2L;
        }
        logcatBinding.notifyPropertyChanged(3);
        logcatBinding.requestRebind();

        binding.executePendingBindings();
        View activityBarLayout = binding.activityBar;

        // The back button and title are wired only for Activity contexts. Each lookup is
        // null-checked, so a bar without those views is left alone.
        if (isActivity) {
            View imageView = (ImageView) activityBarLayout.findViewById(R.id.back);
            if (imageView != null) {
                imageView.setOnClickListener(new BackClickListener(context, 0));
            }
            TextView textView = (TextView) activityBarLayout.findViewById(R.id.title);
            if (textView != null) {
                textView.setText(((Activity) context).getTitle());
            }
        }

        RecyclerView recyclerView = binding.recyclerView;
        ActivityBarLayout activityBar = binding.activityBar;
        recyclerView.addOnScrollListener(new ActivityBarScrollListener(activityBar));
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // Reverse layout and stack-from-end are set before the adapter is attached, so the first
        // layout already uses this order.
        manager.setReverseLayout(true);
        manager.setStackFromEnd(true);
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * This lends the scope's context, which lets the controller serve as a TaskSource.
     */
    @Override
    public CoroutineContext getCoroutineContext() {
        return scope.context;
    }
}
