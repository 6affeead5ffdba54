/*
 * Shows the plan list for one sort key and keeps it in step with login, logout and payment events.
 * loadShopData is the single load path, called from onResume and from the login and
 * payment-success handlers. It cancels any earlier request and, if nobody is logged in, shows an
 * empty list with a footer. Otherwise it zips the plans request with an activity request, maps the
 * result, moves to the main thread and subscribes with lifecycle-bound auto-dispose. The event
 * handlers are registered in onViewCreated and removed in onDestroyView, so they only run while
 * the view and adapter exist. footerAdded makes the footer go in once, and logout resets it.
 */
package app.shop

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountApi
import app.account.CommonRepository
import app.account.ActionHandler
import app.account.ShopPlansRepository
import ui.insets.BaseInsetsFragment
import app.datacenter.store.ServerConfigStore
import app.dispatch.ActionDispatcher
import app.di.ServiceLocator
import io.reactivex.exceptions.Exceptions
import app.holder.LoginEvent
import app.holder.LogoutEvent
import app.holder.PaySuccessEvent
import app.network.ApiRequest
import org.greenrobot.eventbus.Subscribe
import app.order.ui.FieldClearer
import app.order.ui.SpacingDecoration
import io.reactivex.android.schedulers.AndroidSchedulers
import com.uber.autodispose.AutoDispose
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.internal.observers.ConsumerSingleObserver
import com.uber.autodispose.SingleSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import app.startup.ErrorHandler
import util.ExceptionFactory
import app.helper.AutoDisposeHelper
import androidx.appcompat.widget.AppCompatTextView
import com.calvenia.datacenter.http.modules.base.base.beans.ConfigBean
import com.calvenia.vpn.R
import com.calvenia.datacenter.http.modules.base.hall.activity.beans.BuyVipActivityBean
import java.util.Objects
import org.greenrobot.eventbus.ThreadMode

/** 商店套餐 Tab */
open class ShopFragment : BaseInsetsFragment() {

    companion object {
        /** Fragment arguments 用的 Key */
        @JvmField
        val ARG_SORT: String = ShopFragment::class.java.name + ".shop"

        /**
         * 构建套餐 Tab 的碎片实例
         *
         * @param sort 套餐分类
         */
        @JvmStatic fun newInstance(sort: String?): ShopFragment =
            ShopFragment().apply {
                // A null sort is stored as is, and onCreate then keeps the default "time".
                arguments = Bundle().apply { putString(ARG_SORT, sort) }
            }
    }

    var recyclerView: RecyclerView? = null

    @JvmField
    var adapter: ShopAdapter? = null

    /** 是否已添加页脚文字占位 */
    var footerAdded: Boolean = false

    /** 拉取套餐数据的请求 */
    @JvmField
    var requestDisposable: Disposable? = null

    /** 套餐分类 */
    var sort: String = "time"

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument only overrides sort when it is present.
        requireArguments().getString(ARG_SORT)?.let { sort = it }
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // This mirrors the two register calls in onViewCreated; the handlers dereference adapter
        // with !!.
        AccountApi.getInstance().eventBus.unregister(this)
        ShopPlansRepository.getInstance().eventBus.unregister(this)
    }

    final override fun onResume() {
        super.onResume()
        loadShopData()
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById<RecyclerView>(R.id.f_shop_recycler_view)
        adapter = ShopAdapter(this).apply {
            setOnItemChildClickListener(ShopListener(this@ShopFragment))
        }
        recyclerView!!.adapter = adapter
        recyclerView!!.layoutManager = LinearLayoutManager(requireContext())
        recyclerView!!.addItemDecoration(SpacingDecoration(this, 2))
        AccountApi.getInstance().eventBus.register(this)
        ShopPlansRepository.getInstance().eventBus.register(this)
    }

    final override fun getLayoutId(): Int = R.layout.dl_dialog_verify_jw

    /** 加载套餐数据 */
    fun loadShopData() {
        // The earlier request is disposed first, so a slower older response cannot overwrite the
        // list after a newer load.
        requestDisposable?.dispose()
        requestDisposable = null
        if (!AccountApi.getInstance().loggedIn) {
            // 未登录，不拉套餐
            adapter!!.setList(emptyList())
            addFooter()
            return
        }
        // zip waits for both sources and fails as soon as either one fails; that error reaches
        // onError.
        val plans = ShopPlansRepository.fetchPlans(sort)
        val params = HashMap<String, Any>()
        params["shop"] = sort
        val apiRequest = ApiRequest("/api/hall/activity/6")
        apiRequest.params = params
        val zipped = Single.zip(plans, apiRequest.createService(BuyVipActivityBean::class.java), ActionHandler(4))
        val observable = zipped.map(ActionHandler(5)).observeOn(AndroidSchedulers.mainThread())
        // The finally action runs on success, on error and on disposal.
        val finallyAction = FieldClearer(this, 3)
        // 订阅随页面生命周期自动取消
        val converter = AutoDispose.autoDisposable<Any?>(
            AndroidLifecycleScopeProvider.from(lifecycle)
        )
        val onNext = ShopListener(this)
        // requireNonNull throws a NullPointerException at once if the locator has no ErrorHandler.
        val errorHandler = ServiceLocator.get(ErrorHandler::class.java) as ErrorHandler
        Objects.requireNonNull(errorHandler)
        val onError = ActionDispatcher(errorHandler, 9)
        val observer = ConsumerSingleObserver<Any?>(onNext, onError)
        // NullPointerExceptions are rethrown unchanged. throwIfFatal rethrows fatal errors, and
        // any other throwable is wrapped in a NullPointerException with the original as its cause.
        // The outer catch converts anything else that escapes.
        try {
            try {
                (observable.doFinally(finallyAction).`as`(converter) as SingleSubscribeProxy<Any?>).subscribe(observer)
            } catch (e: NullPointerException) {
                throw e
            } catch (e: Throwable) {
                Exceptions.throwIfFatal(e)
                val npe = NullPointerException("subscribeActual failed")
                npe.initCause(e)
                throw npe
            }
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            throw ExceptionFactory.toNullPointer(e, "subscribeActual failed", e)
        }
        // The observer is the disposable, so it is stored only after subscribe returns; the next
        // load or a logout disposes it.
        requestDisposable = observer
    }

    /** 增加页脚提示文字 */
    fun addFooter() {
        // The footer goes in only once until onLogout clears the flag.
        if (footerAdded) return
        footerAdded = true
        adapter!!.clear()
        // 套餐页脚提示文字
        val textView = AppCompatTextView(adapter!!.context, null)
        textView.layoutParams = ViewGroup.LayoutParams(
           -1, -2
        )
        textView.setPaddingRelative(
            0, 0,
            0, AutoDisposeHelper.dp(16f)
        )
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        textView.setTextColor(-7039335)
        textView.gravity = Gravity.CENTER_HORIZONTAL
        textView.setLineSpacing(AutoDisposeHelper.dp(2f).toFloat(), 1f)
        CommonRepository.getInstance()
        // With no stored config the text stays empty, but the view is still added as the footer.
        val bean = ServerConfigStore.getApiConfigStore().value as ConfigBean?
        if (bean != null) {
            textView.text = bean.shop.desc
        }

        // 替换已有的页脚: an existing footer has its first view replaced, else the view is added.
        adapter!!.setFooterView(textView)
    }

    /** 监听登录账号的事件 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onLogin(event: LoginEvent) {
        // Logging in triggers a fresh load, which replaces the logged-out empty list.
        loadShopData()
    }

    /** 监听登出账号的事件 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onLogout(event: LogoutEvent) {
        // Logging out cancels any request in flight and empties the list before the footer is
        // removed.
        requestDisposable?.dispose()
        requestDisposable = null
        adapter!!.setList(emptyList())
        // 页脚
        if (footerAdded) {
            footerAdded = false
            adapter!!.headerLayout?.removeAllViews()

            // With no footer there is nothing more to remove, so this returns.
            if (!adapter!!.hasFooter()) return
            adapter!!.footerLayout!!.removeAllViews()
            // 更新动画逻辑
            val position = if (adapter!!.isHeaderEmpty()) -1 else adapter!!.data.size
            if (position != -1) {
                adapter!!.notifyItemRemoved(position)
            }
        }
    }

    /** 监听支付成功的事件 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onPaySuccess(event: PaySuccessEvent) {
        // A successful payment triggers a reload so the list reflects the purchase.
        loadShopData()
    }
}
