/*
 * Routes many unrelated callbacks through one class: each instance carries an integer mode, an
 * owner and a payload, and every interface method casts owner and payload to the types that mode
 * expects and acts on them. An instance is built with the three-argument constructor or one of the
 * two fixed-mode constructors, then handed to RxJava operators, Firebase component registration,
 * the notice popup flow or progress reporting as whichever interface the caller needs. Modes are
 * grouped by method: accept handles 22, 23, 24 and a default; apply handles 4, 5, 9–16, 19, 20 and
 * a default; subscribe handles 7, 17, 26 and a default; get handles 2 and a default. Casts happen
 * only when a method runs, so a wrong owner or payload type for the mode fails then with
 * ClassCastException or NullPointerException, not at construction.
 */
package app.task

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Trace
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import album.AlbumService
import app.startup.AppStartup as CrashTags
import app.support.ExternalLinkOpener as Navigator
import io.reactivex.internal.observers.ConsumerSingleObserver as CallbackObserver
import app.network.ReplyParser as TypedCall
import app.sync.OaidCertLoader as CertStore
import com.calvenia.centralhub.services.config.beans.AndroidBean
import com.calvenia.datacenter.http.HttpResponseBean
import com.calvenia.datacenter.http.modules.base.base.beans.UploadInfoBean
import com.calvenia.datacenter.http.modules.base.hall.activity.beans.BuyVipActivityBean
import com.calvenia.datacenter.http.modules.base.hall.activity.beans.InviteActivityBean
import com.calvenia.datacenter.http.modules.base.hall.beans.NoticesBean
import com.calvenia.datacenter.http.modules.base.hall.beans.ServersBean
import com.calvenia.datacenter.http.modules.base.trans.shop.beans.PlansBean
import com.calvenia.datacenter.http.modules.base.user.account.beans.LogsBean
import com.calvenia.datacenter.http.modules.base.user.agent.beans.RebateLogsBean
import com.calvenia.datacenter.proxy.beans.PopNoticeBean
import com.calvenia.datacenter.services.download.db.DownloadDatabase
import com.calvenia.vpn.manager.clash.ClashConfigManager as ClashConfig
import com.calvenia.vpn.ui.BalanceDetailActivity
import com.calvenia.vpn.ui.RebateDetailActivity
import com.calvenia.vpn.ui.TrafficActivity
import com.tencent.bugly.crashreport.CrashReport
import common.DialogAction
import app.account.CommonRepository as TimeSource
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.ComponentContainer
import dialogs.NoticeDialog
import app.error.ApiException
import io.reactivex.internal.operators.single.SingleCreate as EmitterSingle
import forwarding.ErrorForwarder
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.functions.Function as Transformer
import app.imaging.ImageSaver as Globals
import http.DialogRunnable
import app.network.ApiRequest as HttpRequest
import app.network.RequestTracker as HttpResults
import app.network.ProgressListener
import app.network.ResultMapper as RequestStep
import app.network.ParseFunction as ResponseStep
import app.network.ResultSupplier as ResponseSupplier
import app.network.MillisTimeout as Timeouts
import com.google.gson.Gson as JsonConverter
import com.google.gson.reflect.TypeToken as GenericType
import androidx.activity.result.ActivityResultLauncher as IntentLauncher
import app.di.ServiceLocator
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import manager.DismissHandler
import intents.IntentHandler as IntentRouter
import app.popup.CancellableSubscription as NoticeState
import app.popup.UpgradePopupManager as UpgradeDialogs
import retrofit2.Response as ApiResponse
import app.load.LoadTask as NoticeRepository
import app.notice.NoticeStore as PopNoticeCache
import app.oaid.ResultLoader as OaidHelper
import app.web.handlers.MultiTaskHandler as OaidTask
import com.uber.autodispose.AutoDispose
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import io.reactivex.SingleEmitter as Emitter
import util.ExceptionFactory as Outlines
import app.network.ResultMapper
import app.model.NameValue as InviteItem
import app.model.FlagItems as InvitePopupData
import app.model.LabelValue as VipItem
import app.model.FlagList as VipPopupData
import progress.ProgressUpdate
import app.clash.config.RuleBean as ProxyRule
import io.reactivex.Single as AsyncValue
import io.reactivex.SingleOnSubscribe as EmitterSource
import java.lang.String as TextFormat
import app.network.ReplyParser as TypedRequest
import responses.ResponseMapper
import app.util4.ApiResponse as ValueHolder

import com.uber.autodispose.ScopeProvider as ScopeBinding
import serviceimpl.AlbumServiceImpl
import intents.IntentHandler
import app.imaging.ImageSaver as AlbumNaming
import app.common.VipDismissListener as PopupCallback
import app.common.VipDialogProvider as PopupProvider
import upgrade.UpgradeChecker
import upgrade.UpgradeListener
import app.core.AppContext
import util.FilePathUtils
import app.util.ThreadUtils as MainThread
import app.util.PathUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Type
import java.nio.file.Files
import java.util.Arrays
import java.util.BitSet
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.Lock

/**
 * 统一所有模块代码执行入口
 */
class DispatchTask : EmitterSource<Any?>, ComponentFactory<Any?>, ResponseSupplier, Consumer<Any?>, ProgressListener,
  PopupProvider, Transformer<Any?, Any?>, Predicate<Any?> {
  // 任务id
  val mode: Int

  // 拥有者
  val owner: Any?

  // 任务载体
  val payload: Any?

  constructor(mode: Int, owner: Any?, data: Any?) {
    // General constructor; the mode value selects the branch used later, and the owner and payload
    // types must match what that branch casts them to.
    this.mode = mode
    this.owner = owner
    payload = data
  }

  /**
   * Builds the Firebase factory form used by create(): owner is the wrapped component and payload
   * is the trace section name; create() does not read mode.
   */
  constructor(streamType: String?, keySpec: Component<*>?) {
    mode = 1
    owner = keySpec
    payload = streamType
  }

  /**
   * Fixed mode 21, which reaches the default branch of apply and runs handler.filter on the stored
   * intent; the activity argument is not stored.
   */
  constructor(handler: IntentHandler?, activity: Activity?, intent: Intent?) {
    mode = 21
    owner = handler
    payload = intent
  }

  /**
   * Predicate built on a comparator: owner must be a non-null Comparator, and a value passes when
   * it compares greater than or equal to payload. Example: with natural ordering and payload 5,
   * value 7 passes, 5 passes and 3 fails. Mode is not consulted.
   */
  override fun test(value: Any): Boolean {
    return (owner as Comparator<Any?>?)!!.compare(value, payload) >= 0
  }

  /**
   * Parses payload as a JSON string into an HttpResponseBean whose data type is the owner's
   * responseClass. TypedRequest and TypedCall alias the same ReplyParser class, so both branches
   * do the same work. A new Gson is created on each call, and a null payload string makes Gson
   * return null.
   */
  override fun get(): Any? {
    when (mode) {
      2 -> {
        val request: TypedRequest = owner as TypedRequest
        // getParameterized builds HttpResponseBean<responseClass> at runtime, so Gson fills the
        // data field with that class; with responseClass = UploadInfoBean the target is
        // HttpResponseBean<UploadInfoBean> rather than a map-backed default.
        val type: Type = GenericType.getParameterized(HttpResponseBean::class.java, request.responseClass as Class<*>).type
        val response: HttpResponseBean<*>? = JsonConverter().fromJson(payload as String?, type)
        return response
      }
      else -> {
        val call: TypedCall = owner as TypedCall
        val type: Type = GenericType.getParameterized(HttpResponseBean::class.java, call.responseClass as Class<*>).type
        val response: HttpResponseBean<*>? = JsonConverter().fromJson(payload as String?, type)
        return response
      }
    }
  }

  /**
   * Consumer for two jobs: mode 22 attaches device identifiers to crash reports, and the other
   * modes apply one page of a paged log response to an activity's adapter.
   */
  override fun accept(value: Any?) {
    when (mode) {
      22 -> {
        val objects: Array<Any?> = value as Array<Any?>
        val crashTags: CrashTags = owner as CrashTags
        // value must be an array of at least six nullable strings in this fixed order: device ID,
        // OAID, IMEI, Android ID, MAC, GUID; a shorter array throws ArrayIndexOutOfBoundsException
        // here.
        val deviceId: String? = objects[0] as String?
        val oaid: String? = objects[1] as String?
        val imei: String? = objects[2] as String?
        val androidId: String? = objects[3] as String?
        val mac: String? = objects[4] as String?
        val guid: String? = objects[5] as String?
        // 更新DeviceId
        if (!TextUtils.isEmpty(deviceId)) {
          // payload must be the Application. The device ID goes straight to CrashReport, while
          // every other identifier is added through crashTags as a named user-data entry; each one
          // is set only when it is neither null nor empty.
          CrashReport.setDeviceId(payload as Application?, deviceId)
        }
        if (!TextUtils.isEmpty(oaid)) {
          crashTags.putUserData("OAID", oaid)
        }
        if (!TextUtils.isEmpty(imei)) {
          crashTags.putUserData("IMEI", imei)
        }
        if (!TextUtils.isEmpty(androidId)) {
          crashTags.putUserData("AndroidID", androidId)
        }
        if (!TextUtils.isEmpty(mac)) {
          crashTags.putUserData("MAC", mac)
        }
        if (!TextUtils.isEmpty(guid)) {
          crashTags.putUserData("GUID", guid)
        }
      }
      23 -> {
        val bean: LogsBean = value as LogsBean
        val activity: BalanceDetailActivity = owner as BalanceDetailActivity
        // payload is the paging cursor: null means a first load or refresh, so the adapter list is
        // replaced; non-null means a later page, which is appended.
        if ((payload as Long?) == null) {
          activity.logAdapter.setList(bean.getLogs())
        } else {
          if (!bean.getLogs().isEmpty()) {
            // lastPosition is taken before addData so the item that was last before the append
            // gets rebound. Example: 20 existing rows give index 19, which is notified after the
            // new rows are added; an empty adapter gives -1 and the notify is skipped.
            val lastPosition: Int = activity.logAdapter.data.size - 1
            activity.logAdapter.addData(bean.getLogs())
            if (lastPosition > -1) {
              activity.logAdapter.notifyItemChanged(lastPosition)
            }
          }
        }
        // A page with fewer than 20 entries is taken as the last one and disables load-more; a
        // full page of exactly 20 keeps it on, so the next request may return an empty page, which
        // then disables it.
        activity.refreshLayout.setNoMoreData(bean.getLogs().size < 20)
      }
      24 -> {
        val bean: RebateLogsBean = value as RebateLogsBean
        // Same replace-or-append paging as mode 23, applied to the rebate adapter on
        // RebateDetailActivity.
        val activity: RebateDetailActivity = owner as RebateDetailActivity
        if ((payload as Long?) == null) {
          activity.rebateAdapter.setList(bean.getLogs())
        } else {
          if (!bean.getLogs().isEmpty()) {
            val lastPosition: Int = activity.rebateAdapter.data.size - 1
            activity.rebateAdapter.addData(bean.getLogs())
            if (lastPosition > -1) {
              activity.rebateAdapter.notifyItemChanged(lastPosition)
            }
          }
        }
        activity.refreshLayout.setNoMoreData(bean.getLogs().size < 20)
      }
      else -> {
        val bean1: com.calvenia.datacenter.http.modules.base.user.traffic.beans.LogsBean =
          value as com.calvenia.datacenter.http.modules.base.user.traffic.beans.LogsBean
        // Any mode other than 22–24 lands here and treats value as the traffic LogsBean and owner
        // as TrafficActivity, with the same paging rules.
        val activity: TrafficActivity = owner as TrafficActivity
        if ((payload as Long?) == null) {
          activity.adapter.setList(bean1.getLogs())
        } else {
          if (!bean1.getLogs().isEmpty()) {
            val lastPosition: Int = activity.adapter.data.size - 1
            activity.adapter.addData(bean1.getLogs())
            if (lastPosition > -1) {
              activity.adapter.notifyItemChanged(lastPosition)
            }
          }
        }
        activity.refreshLayout.setNoMoreData(bean1.getLogs().size < 20)
      }
    }
  }

  @Throws(ApiException::class)
  override fun apply(value: Any): Any? {
    when (mode) {
      4 -> {
        // Mode 4 pairs each plan with the invite content at the same index in owner; owner must
        // hold at least as many entries as plans. Null plans are skipped but the index still
        // advances, so pairing stays aligned: plans [A, null, C] with contents [d0, d1, d2] give
        // (A, d0) and (C, d2).
        val plans: List<*> = value as List<*>
        val items: LinkedList<InviteItem> = LinkedList()
        val size: Int = plans.size
        for (i in 0 until size) {
          val bean: PlansBean.PlanGoodsBean? = plans[i] as PlansBean.PlanGoodsBean?
          if (bean != null) {
            val item = InviteItem()
            item.name = bean.getName()
            item.description = ((owner as List<*>)[i] as InviteActivityBean.ContentBean).getDesc()
            items.add(item)
          }
        }

        // The payload popup object is changed in place and returned, so the downstream receives
        // the same instance that was passed in.
        val generalPopup: InvitePopupData = payload as InvitePopupData
        generalPopup.entries = items
        return generalPopup
      }
      5 -> {
        // Mode 5 uses the same index pairing as mode 4, filling label and value from plans and
        // BuyVipActivityBean contents.
        val plans: List<*> = value as List<*>
        val items: LinkedList<VipItem> = LinkedList()
        val size: Int = plans.size
        for (i in 0 until size) {
          val bean: PlansBean.PlanGoodsBean? = plans[i] as PlansBean.PlanGoodsBean?
          if (bean != null) {
            val item = VipItem()
            item.label = bean.getName()
            item.value = ((owner as List<*>)[i] as BuyVipActivityBean.ContentBean).getDesc()
            items.add(item)
          }
        }
        val generalPopup: VipPopupData = payload as VipPopupData
        generalPopup.items = items
        return generalPopup
      }
      9 -> {
        // Modes 9 to 14 each copy payload into one ClashConfig field and return the input value
        // unchanged, so the chain's value passes through with a side effect. The owner must be
        // non-null, or the !! throws.
        val holder: ValueHolder? = value as ValueHolder?
        val config: ClashConfig? = owner as ClashConfig?
        config!!.servers = payload as ServersBean?
        return holder
      }
      10 -> {
        val holder: ValueHolder? = value as ValueHolder?
        val config: ClashConfig? = owner as ClashConfig?
        config!!.apiServers = payload as MutableList<String?>?
        return holder
      }
      11 -> {
        val holder: ValueHolder? = value as ValueHolder?
        val config: ClashConfig? = owner as ClashConfig?
        config!!.enhancedMode = payload as String?
        return holder
      }
      12 -> {
        val holder: ValueHolder? = value as ValueHolder?
        val config: ClashConfig? = owner as ClashConfig?
        config!!.autoSelectPercent = payload as Float?
        return holder
      }
      13 -> {
        val holder: ValueHolder? = value as ValueHolder?
        val config: ClashConfig? = owner as ClashConfig?
        config!!.autoSelectDeviation = payload as Int?
        return holder
      }
      14 -> {
        val holder: ValueHolder? = value as ValueHolder?
        val config: ClashConfig? = owner as ClashConfig?
        config!!.rule = payload as ProxyRule?
        return holder
      }
      15 -> {
        // Mode 15 hands the retrofit response and the owner's request info to the ResponseMapper
        // held in payload.
        return (payload as ResponseMapper).map(
          value as ApiResponse<*>?, owner as responses.RequestInfo
        )
      }
      16 -> {
        // Mode 16 turns any failure into a Single error carrying an ApiException. IOException gets
        // code -2 and a string resource formatted with requestInfo; an ApiException passes through
        // unchanged; anything else gets code -100 and its toString followed by requestInfo.
        // Example: a SocketTimeoutException is an IOException, so it maps to -2.
        val throwable: Throwable = value as Throwable
        val requestInfo: String? = payload as String?
        // IO 异常与其他异常统一转换为 ApiException
        return if (throwable is IOException) {
          AsyncValue.error<Any?>(
            ApiException(TextFormat.format(AppContext.get().getString(2131820950), requestInfo), -2, throwable)
          )
        } else if (throwable is ApiException) {
          AsyncValue.error<Any?>(throwable)
        } else {
          AsyncValue.error<Any?>(ApiException(throwable.toString() + requestInfo, -100, null))
        }
      }
      19 -> {
        // Mode 19 uploads the local file whose path is payload, using the URL, token and key from
        // the upload info; the form parts are added in this order: key, token, then the file as
        // application/octet-stream.
        val bean: UploadInfoBean = value as UploadInfoBean
        val url = bean.getUrl()
        val token = bean.getToken()
        val file = File(payload as String)
        val key = bean.getKey()
        val type: MediaType? = "application/octet-stream".toMediaTypeOrNull()
        val fileBody: RequestBody = file.asRequestBody(type)
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        val part: MultipartBody.Part = MultipartBody.Part.createFormData("key", null, key.toRequestBody(null))
        builder.addPart(part)
        builder.addPart(MultipartBody.Part.createFormData("token", null, token.toRequestBody(null)))
        builder.addPart(MultipartBody.Part.createFormData("file", file.name, fileBody))
        val body: MultipartBody = builder.build()
        val request = HttpRequest(url)
        val mapper = app.home.TaskCallback(11)
        // The streaming-client flag and refreshApiVersion are applied before channelId and getApi
        // are read; channelId, when present, is passed through Timeouts.ofMillis as the timeout,
        // and null means no override.
        request.useStreamingClient = true
        request.refreshApiVersion()
        val timeout: Int? = request.channelId
        val response: AsyncValue<ApiResponse<String>> = request.getApi()
          .postJson(if (timeout == null) null else Timeouts.ofMillis(timeout), null, null, null, null, null, null, url, body)
        // The raw response is mapped through ResponseStep with the TaskCallback, failures resume
        // through RequestStep, the work runs on the io scheduler, and HttpResults keeps it until
        // done. The value returned is itself a Single, not an unwrapped result.
        val handled = response.map(ResponseStep(request, mapper, 3))
        val finished = RequestStep(request, 0)
        @Suppress("UNCHECKED_CAST")
        return HttpResults.retainUntilDone((handled as AsyncValue<Any?>).onErrorResumeNext(finished as Transformer<Throwable, AsyncValue<Any?>>).subscribeOn(Schedulers.io()))
      }
      20 -> {
        // Mode 20 launches the payload intent through the owner launcher when one exists, and
        // otherwise starts it through Navigator; the input value is returned unchanged.
        val holder: ValueHolder? = value as ValueHolder?
        val helper: IntentLauncher<Intent?>? = owner as IntentLauncher<Intent?>?
        val intent: Intent? = payload as Intent?

        if (helper == null) {
          Navigator.start(intent)
        } else {
          helper.launch(intent)
        }
        return holder
      }
      else -> {
        // Default (for example mode 21): ignores the input value and returns what the owner's
        // filter makes of the payload intent; the owner must be non-null.
        val holder: ValueHolder? = value as ValueHolder?
        val manager: IntentRouter? = owner as IntentRouter?
        return manager!!.filter(payload as Intent?)
      }
    }
  }

  /**
   * Shows the payload notice as a dialog. It first sets the owner state's cancelled flag, then
   * records when the notice was shown, keyed by notice ID, using server time. A first showing
   * creates a PopNoticeBean and a repeat only updates its show time; the store is persisted after
   * every showing. The returned DialogRunnable wraps the dialog.
   */
  override fun showVipDialog(activity: Activity, callback: PopupCallback): Runnable {
    val manager: NoticeState? = owner as NoticeState?
    manager!!.cancelled = true

    val notice: NoticesBean.NoticeBean = payload as NoticesBean.NoticeBean
    val dialog: NoticeDialog = NoticeDialog(activity, notice)
    dialog.setOnDismissListener(DismissHandler(callback, 1))
    dialog.action = DialogAction(3)
    dialog.show()

    // 记录公告弹出时间
    val repository: PopNoticeCache = NoticeRepository.getInstance().store
    val popNoticeBean: PopNoticeBean? = repository.popups[notice.getId()] as PopNoticeBean?
    if (popNoticeBean == null) {
      repository.popups[notice.getId()] = PopNoticeBean(notice, TimeSource.getServerTime())
    } else {
      popNoticeBean.setShowTime(TimeSource.getServerTime())
    }
    repository.persist()

    return DialogRunnable(dialog, 21)
  }

  /**
   * Runs the wrapped component's own factory inside a systrace section named by payload; the
   * finally block ends the section even when the factory throws, so begin and end calls stay
   * paired on this thread.
   */
  override fun create(container: ComponentContainer): Any? {
    val sectionName: String = payload as String
    val component: Component<*>? = owner as Component<*>?

    try {
      Trace.beginSection(sectionName)
      return component!!.factory.create(container)
    } finally {
      Trace.endSection()
    }
  }

  /**
   * Single source: each mode eventually signals the emitter once with a success or an error, or
   * delegates that to objects it passes the emitter to.
   */
  override fun subscribe(emitter: Emitter<Any?>) {
    when (mode) {
      7 -> {
        // Mode 7 saves the payload bitmap to the photo album in the owner's compress format. JPEG,
        // PNG and the WEBP variants get a matching suffix, and any other format gets none.
        val fmt: Bitmap.CompressFormat = owner as Bitmap.CompressFormat
        var suffix: String? = null
        when (fmt) {
          Bitmap.CompressFormat.JPEG -> {
            suffix = ".jpg"
          }

          Bitmap.CompressFormat.PNG -> {
            suffix = ".png"
          }

          Bitmap.CompressFormat.WEBP, Bitmap.CompressFormat.WEBP_LOSSY, Bitmap.CompressFormat.WEBP_LOSSLESS -> {
            suffix = ".webp"
          }

          else -> {
            suffix = null
          }
        }
        // 以当前系统时间戳 + 随机数 + 自增 一起做文件名
        var fileName: String = (System.currentTimeMillis().toString()
            + "-" + TextFormat.format(
          "%04d", (Math.random() * 10000.0).toInt()
        ) + "-" + AlbumNaming.saveCounter.getAndIncrement())
        // File names combine current millis, a random number from 0 to 9999 padded to four digits,
        // and a shared increasing counter. Example: millis 123456, random 42 and counter 3 with
        // PNG give "123456-0042-3.png".
        if (!TextUtils.isEmpty(suffix)) {
          fileName += suffix
        }

        val bitmap: Bitmap = payload as Bitmap
        // 保存图片后要解析系统相册可识别的Url出来
        var uri: Uri? = null
        // On Android Q and later the image goes through MediaStore: a row is inserted with display
        // name, MIME type and a relative path of DCIM plus an app string resource, then the bitmap
        // is written to the returned URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          val values: ContentValues =
            ContentValues()
          values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
          // The MIME type follows the suffix; a null suffix falls to image/jpeg.
          values.put(
            MediaStore.Images.Media.MIME_TYPE, when (suffix) { ".png" -> "image/png"; ".webp" -> "image/webp"; else -> "image/jpeg" }
          )
          // The external image collection is used only when external storage is mounted, and the
          // internal collection otherwise.
          val collection: Uri =
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) MediaStore.Images.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.INTERNAL_CONTENT_URI
          val dcim: String = Environment.DIRECTORY_DCIM
          ServiceLocator.get(AlbumService::class.java) as AlbumServiceImpl
          values.put(
            MediaStore.Images.Media.RELATIVE_PATH, PathUtils.joinPath(
              dcim,
              ContextCompat.getString(AppContext.get(), 2131820738)
            )
          )
          val inserted: Uri? = AppContext.get().contentResolver
            .insert(collection, values)
          if (inserted != null) {
            try {
              // use closes the stream even if compress throws; the URI is kept only when the
              // stream opened and compress reported success. PNG ignores the quality value of 100.
              val saved: Boolean = AppContext.get().contentResolver.openOutputStream(inserted).use { outputStream ->
                outputStream != null && bitmap.compress(fmt, 100, outputStream)
              }
              if (saved) {
                uri = inserted
              }
            } catch (e: IOException) {
              // On IOException uri stays null, which leads to the error emission below.
              Log.e("com.calvenia.uikit.util.AlbumUtil", e.localizedMessage, e)
            }
          }
        } else {
          // Before Q the file goes to the public DCIM directory when storage is mounted; otherwise
          // it goes to an "app/album" folder under filesDir, whose path is cached in
          // Globals.albumDir after the first use.
          val dir: File
          if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
          } else {
            if (TextUtils.isEmpty(Globals.albumDir)) {
              val filesDir: File? = AppContext.get().filesDir
              Globals.albumDir = PathUtils.joinPath(if (filesDir == null) "" else filesDir.absolutePath, "app/album")
            }
            dir = File(Globals.albumDir)
          }
          ServiceLocator.get(AlbumService::class.java) as AlbumServiceImpl
          val saveToFile = File(
            dir, PathUtils.joinPath(
              ContextCompat.getString(AppContext.get(), 2131820738), fileName
            )
          )
          // The target file sits in a subfolder named by a string resource and is created through
          // FilePathUtils before the output stream is opened.
          FilePathUtils.createOrExistsFile(saveToFile)

          try {
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Files.newOutputStream(
              saveToFile.toPath()
            ) else FileOutputStream(saveToFile)).use { outStream ->
              bitmap.compress(fmt, 100, outStream)
              if (saveToFile.exists()) {
                // 通知系统相册
                val intent: Intent = Intent(
                  Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                )
                intent.setData(
                  Uri.parse("file://" + saveToFile.getAbsolutePath())
                )
                AppContext.get().sendBroadcast(intent)
              }
              uri = Uri.fromFile(saveToFile)
            }
          } catch (e: IOException) {
            // Failing to open or write the file clears uri, which turns into an error emission.
            uri = null
          }
        }

        // A null uri becomes an error carrying a localized string resource; otherwise the content
        // or file URI is emitted.
        if (uri == null) {
          emitter.onError(
            Exception(
              AppContext.get().getString(2131821117)
            )
          )
        } else {
          val finalUri: Uri? = uri
          emitter.onSuccess(finalUri!!)
        }
      }
      17 -> {
        // Mode 17 offers an app upgrade. The payload holder must be non-null; a null value inside
        // it emits ValueHolder.EMPTY at once. Otherwise the emitter and bean are stored on the
        // checker so UpgradeListener can finish the Single later. With no activity, no dialog is
        // shown and nothing is emitted here.
        val haConfig: UpgradeChecker = owner as UpgradeChecker
        val config: ValueHolder? = payload as ValueHolder?
        val androidConfig: Any? = config!!.value
        if (androidConfig == null) {
          emitter.onSuccess(
            ValueHolder.EMPTY
          )
          return
        }
        haConfig.emitter = emitter
        val bean: AndroidBean = androidConfig as AndroidBean
        haConfig.androidBean = bean
        val activity: Activity? = haConfig.activity
        if (activity != null) {
          // The upgrade dialog manager is created lazily once and then reused through its static
          // instance.
          if (UpgradeDialogs.instance == null) {
            UpgradeDialogs.instance = UpgradeDialogs()
          }

          UpgradeDialogs.instance.showUpgradeDialog(activity, bean, UpgradeListener(haConfig))
        }
      }
      26 -> {
        // Mode 26 prepares OAID. It emits ValueHolder.EMPTY right away when the helper is already
        // initialized; otherwise it loads the native library and the lazily created CertStore,
        // then obtains the certificate on the io scheduler.
        val helper: OaidHelper = owner as OaidHelper
        if (helper.initialized) {
          emitter.onSuccess(
            ValueHolder.EMPTY
          )
          return
        }
        // 加载OAID获取的库并获取证书，OAID使用
        System.loadLibrary("msaoaidsec")
        if (CertStore.instance == null) {
          CertStore.instance = CertStore("com.calvenia.datacenter.manager.OAIDCertManager")
        }
        val cert: String? = CertStore.instance.cert
        val conTxt: Context? = payload as Context?
        val singleGetOAIDCert: AsyncValue<Any?>
        // With no cached cert, OaidTask fetches one. Otherwise a mode-27 DispatchTask reaches the
        // default branch of subscribe, which reads the file at the path held in cert.
        if (TextUtils.isEmpty(cert)) {
          singleGetOAIDCert = EmitterSingle<Any?>(
            OaidTask(helper, conTxt)
          )
            .subscribeOn(Schedulers.io())
        } else {
          singleGetOAIDCert = EmitterSingle<Any?>(
            DispatchTask(27, helper, cert)
          )
            .subscribeOn(Schedulers.io())
        }

        // The result is handled on the main thread. OaidTask with the outer emitter receives the
        // value, and ErrorForwarder passes failures to the same emitter. The scope is UNBOUND, so
        // AutoDispose never disposes the subscription on its own.
        val observed: AsyncValue<Any?> = singleGetOAIDCert.observeOn(AndroidSchedulers.mainThread())
        val binding: ScopeBinding = ScopeBinding.UNBOUND
        val onCert = OaidTask(helper, conTxt, emitter, 11)
        val onError = ErrorForwarder(emitter)
        val observer = CallbackObserver(onCert, onError)
        // A NullPointerException is rethrown unchanged; any other throwable raised while
        // subscribing is wrapped through Outlines.subscribeFailure.
        try {
          observed.`as`(AutoDispose.autoDisposable<Any?>(binding)).subscribe(observer)
        } catch (e: NullPointerException) {
          throw e
        } catch (e: Throwable) {
          throw Outlines.subscribeFailure(e, "subscribeActual failed", e)
        }
      }
      else -> {
        // Default (for example mode 27): emits the whole text of the file at path payload, read as
        // UTF-8. A null payload or a read failure throws, and SingleCreate passes that to the
        // subscriber as onError.
        val data: String? = payload as String?
        emitter.onSuccess(
          File(data!!).readText()
        )
      }
    }
  }

  /**
   * Posts progress to the main thread as a ProgressUpdate carrying the owner AtomicBoolean and the
   * payload listener, with progress and total unchanged; the casts run on the calling thread, so
   * wrong types fail there.
   */
  override fun onProgress(progress: Long, total: Long) {
    MainThread.post(ProgressUpdate(owner as AtomicBoolean, payload as ProgressListener, progress, total))
  }
}
