/*
 * Computes the rule that matches the current settings and pushes it to the config manager only
 * when it differs from the last one. The constructor gives each rule source its listener, takes
 * the current rule as a baseline without pushing it, and subscribes to the self and VPN
 * repositories' buses. Every subscribed event leads to update, which rereads the stores, compares
 * the result and sends a SetRule when it has changed. All the handlers run on the main thread.
 */
package app.clash.config;

import android.annotation.SuppressLint;

import com.calvenia.datacenter.http.modules.base.user.beans.InfoBean;
import com.calvenia.vpn.manager.clash.ClashConfigManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Objects;

import app.account.ApiClient;
import app.account.ClashActionTask;
import app.account.RulePathListener;
import app.account.VpnRepository;
import app.datacenter.store.AppConfig;
import app.datacenter.store.AppSettings;
import app.di.ServiceLocator;
import app.dispatch.ActionDispatcher;
import app.holder.BlackGlobalRulePathHolder;
import app.holder.BlackInRulePathHolder;
import app.holder.BlackOutRulePathHolder;
import app.holder.CodeHolder;
import app.holder.GlobalRulePathHolder;
import app.holder.InRulePathHolder;
import app.holder.ObjectKindHolder;
import app.holder.OutRulePathHolder;
import app.holder.UserInfoHolder;
import app.rule.BaseRuleSource;
import app.rule.GlobalRuleSource;
import app.rule.InRuleSource;
import app.rule.OutRuleSource;
import app.startup.ErrorHandler;
import app.support.AppLogger;
import blacklist.BlackGlobalRule;
import blacklist.BlackInRule;
import blacklist.BlackOutRule;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

/**
 * Keeps the rule file of the Clash config ({@link #rule}, read by ClashCallable kind 0) in step
 * with the proxy mode, the route, the user's black-list flag and the downloaded rule files: the
 * global rule in "global" mode, else the in rule on route 0 and the out rule on other routes, each
 * in its black-list variant for a black-listed user. A change is pushed to ClashConfigManager as a
 * SetRule (ClashActionTask kind 6). The rule downloaders report new files through
 * RulePathListener (kinds 0 to 5: in, out, global, black in, black out, black global).
 */
public final class ClashConfigSubscriber {
    public static ClashConfigSubscriber instance;
    public RuleBean rule;

    public ClashConfigSubscriber() {
        // The self repository is fetched first because the listeners and the first bus
        // registration both use it.
        ApiClient repository = ApiClient.getInstance();
        // The sources are made here when the managers' start (TaskCallback) has not made them yet,
        // so that each gets its listener; that start then only starts them.
        if (InRuleSource.instance == null) InRuleSource.instance = new InRuleSource("com.calvenia.datacenter.manager.rule.download.InRuleManager");
        if (OutRuleSource.instance == null) OutRuleSource.instance = new OutRuleSource("com.calvenia.datacenter.manager.rule.download.OutRuleManager");
        if (GlobalRuleSource.instance == null) GlobalRuleSource.instance = new GlobalRuleSource("com.calvenia.datacenter.manager.rule.download.GlobalRuleManager");
        if (BlackInRule.instance == null) BlackInRule.instance = new BlackInRule("com.calvenia.datacenter.manager.rule.download.black.BlackInRuleManager");
        if (BlackOutRule.instance == null) BlackOutRule.instance = new BlackOutRule("com.calvenia.datacenter.manager.rule.download.black.BlackOutRuleManager");
        if (BlackGlobalRule.instance == null) BlackGlobalRule.instance = new BlackGlobalRule("com.calvenia.datacenter.manager.rule.download.black.BlackGlobalRuleManager");
        // Each source's position in this array becomes its listener kind below, so reordering the
        // array would change which path event each source reports.
        BaseRuleSource[] sources = {InRuleSource.instance, OutRuleSource.instance, GlobalRuleSource.instance,
                BlackInRule.instance, BlackOutRule.instance, BlackGlobalRule.instance};
        for (int kind = 0; kind < sources.length; kind++) {
            // Assigning replaces any listener a source already had. getInstance builds this object
            // only once, so each source ends with the one listener set here.
            sources[kind].listener = new RulePathListener(repository, kind);
        }
        // The first rule is stored without a SetRule. Only a later update that computes a
        // different rule sends one.
        rule = currentRule();
        // Registering last, after rule is set, means an event delivered at once is compared with a
        // real rule rather than null.
        repository.getEventBus().register(this);
        VpnRepository.getInstance().getEventBus().register(this);
    }

    public static ClashConfigSubscriber getInstance() {
        if (instance == null) instance = new ClashConfigSubscriber();
        return instance;
    }

    /**
     * The rule for the current settings: its downloaded file, or while that is not in yet the rule
     * file the app ships (assets rules/NAME.yaml, RuleBean type 0).
     */
    public static RuleBean currentRule() {
        InfoBean user = AppConfig.getSelfInfoStore().userInfo;
        // A missing user counts as not black-listed, so the plain variant is chosen until the info
        // loads.
        boolean black = user != null && user.isIs_black();
        BaseRuleSource source;
        String name;
        // Mode is checked before route, so in global mode the route is never read. With any other
        // mode value, route 0 gives in and every other route gives out.
        if ("global".equals(AppSettings.getAppInfoStore().appInfo.getVpnMode2())) {
            source = black ? BlackGlobalRule.instance : GlobalRuleSource.instance;
            name = "global";
        } else if (VpnRepository.currentRoute() == 0) {
            source = black ? BlackInRule.instance : InRuleSource.instance;
            name = "in";
        } else {
            source = black ? BlackOutRule.instance : OutRuleSource.instance;
            name = "out";
        }
        // For example, a black-listed user on route 2 in a non-global mode gets RuleBean(0,
        // 'rules/black-out.yaml') while BlackOutRule has no cert, and RuleBean(1, that cert) once
        // it has one.
        return source == null || source.cert == null ? new RuleBean(0, "rules/" + (black ? "black-" : "") + name + ".yaml")
                : new RuleBean(1, source.cert);
    }

    /**
     * The Disposable that subscribe returns is not kept, which is what this lint check flags.
     */
    @SuppressLint("CheckResult")
    public void update() {
        RuleBean newRule = currentRule();
        // Objects.equals defers to RuleBean's equality. An event that leaves mode, route, flag and
        // files as they were therefore stops here without a SetRule.
        if (Objects.equals(rule, newRule)) return;
        // rule takes the new value before the push starts, so ClashCallable sees it at once. A
        // repeat event with the same settings then stops at the check above, whatever the push's
        // result.
        rule = newRule;
        ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo("com.calvenia.vpn.manager.clash.ClashConfigManager", "SetRule Start: " + newRule);
        // The SetRule task goes to the manager's lock. SetRuleCallback 0 runs on success and 1 on
        // failure, before the result moves to the main thread. Errors end at ActionDispatcher 9,
        // so none is left unhandled.
        ClashConfigManager.getInstance().lock.b(new ClashActionTask(6, ClashConfigManager.getInstance(), newRule))
                .doOnSuccess(new SetRuleCallback(newRule, 0))
                .doOnError(new SetRuleCallback(newRule, 1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Functions.emptyConsumer(), new ActionDispatcher((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class), 9));
    }

    /**
     * Each handler ignores its event's content and just recomputes from the stores, so it does not
     * matter which field changed or what the event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelfInfoChanged(UserInfoHolder holder) {
        update();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRouteChanged(CodeHolder holder) {
        update();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVPNModeChanged(ObjectKindHolder holder) {
        update();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInRulePathChanged(InRulePathHolder holder) {
        update();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOutRulePathChanged(OutRulePathHolder holder) {
        update();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGlobalRulePathChanged(GlobalRulePathHolder holder) {
        update();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlackInRulePathChanged(BlackInRulePathHolder holder) {
        update();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlackOutRulePathChanged(BlackOutRulePathHolder holder) {
        update();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlackGlobalRulePathChanged(BlackGlobalRulePathHolder holder) {
        update();
    }
}
