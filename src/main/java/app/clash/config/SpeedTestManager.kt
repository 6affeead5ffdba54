/*
 * Runs a delay test on every node of the stored server list and writes each result into the proxy
 * lists of all registered groups. startSpeedTest cancels a previous run that still holds
 * subscriptions and marks all listed nodes -3. For each server node it then sets -2 and subscribes
 * a Single that either queries the controller's delay endpoint or waits a random or fixed time.
 * Results arrive on the main thread at RouteResultConsumer, which gets this manager and the node's
 * NamedList. setNodeDelay stores values in the shared delays map and group lists, and may raise
 * each group's pending flag when most nodes report -1.
 */
package app.clash.config

import android.text.TextUtils
import android.util.Pair
import responses.RequestInfo
import api.ApiClientHolder
import api.ApiService
import io.reactivex.schedulers.Schedulers
import com.calvenia.datacenter.http.modules.base.hall.beans.ServersBean
import com.calvenia.vpn.manager.clash.ClashConfigManager
import app.datacenter.store.ServerConfigStore
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import app.login.DispatchingCallback
import retrofit2.Response
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.Retrofit
import mappers.ResponseFunction
import app.network.MillisTimeout
import app.network.TimeoutCallFactory
import io.reactivex.internal.observers.ConsumerSingleObserver
import okhttp3.OkHttpClient
import okhttp3.internal.checkDuration
import app.serverlist.GroupObserver
import app.serverlist.ProxyList
import app.serverlist.ProxyGroup
import app.serverlist.ProxyNode
import io.reactivex.Single
import app.sync.ServersManager
import app.account.CommonRepository
import app.account.VpnRepository
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import support.ResponseHandler
import app.task.DispatchTask
import io.reactivex.android.schedulers.AndroidSchedulers
import java.net.Proxy
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList
import java.util.Random
import java.util.concurrent.TimeUnit

class SpeedTestManager {

    companion object {
        @JvmField
        var instance: SpeedTestManager? = null

        @JvmStatic
        fun getInstance(): SpeedTestManager {
            if (instance == null) {
                instance = SpeedTestManager()
            }
            return instance!!
        }
    }


    /**
     * Server list whose nodes are tested; when it is null or has no nodes, startSpeedTest only
     * resets the groups and setNodeDelay skips the failure alert.
     */
    @JvmField var servers: ServersBean? = null
    /**
     * Last delay per node name, cleared when a run starts; setNodeDelay counts the -1 entries here
     * to decide the alert.
     */
    @JvmField val delays: HashMap<String?, Long?> = HashMap<String?, Long?>()
    /**
     * Holds one observer per tested node. It is replaced on restart because a disposed
     * CompositeDisposable immediately disposes anything added to it later.
     */
    @JvmField var testJob: CompositeDisposable = CompositeDisposable()
    /**
     * Each entry must be a ProxyGroup, since both methods cast every listener to that type.
     */
    @JvmField val groups: LinkedList<GroupListener> = LinkedList<GroupListener>()
    @JvmField val random: Random = Random()

    init {
        // Registers a GroupObserver built with this manager in ClashConfigManager's listener list.
        ClashConfigManager.getInstance().listeners.add(GroupObserver(this, 1))
    }

    fun startSpeedTest() {
        delays.clear()
        val workingJob = testJob
        // Number of disposables still held by the current job
        val activeTasks = if (workingJob.isDisposed) {
            0
        } else {
            // Re-checks isDisposed under the composite's lock so the size read agrees with a
            // concurrent dispose.
            synchronized(workingJob) {
                if (workingJob.isDisposed) 0 else workingJob.size()
            }
        }
        if (activeTasks > 0) {
            testJob.dispose()
            testJob = CompositeDisposable()
        }
        // -3 marks every listed node as waiting for a new result
        for (listener in ArrayList(groups)) {
            val proxyGroup = listener as ProxyGroup
            for (proxyEntity in proxyGroup.groups.value as List<ProxyList>) {
                // A selected list gets a fresh list that is also set on servers, so its observers
                // receive a new object; unselected lists are changed in place without any setValue
                // call.
                if (proxyEntity.selected) {
                    val refreshed = ArrayList<ProxyNode>(proxyEntity.nodes.size)
                    for (node in proxyEntity.nodes as List<ProxyNode>) {
                        refreshed.add(ProxyNode(node, -3L))
                    }
                    proxyEntity.nodes = refreshed
                    proxyGroup.servers.setValue(refreshed)
                    continue
                }
                val nodes = proxyEntity.nodes
                for (i in 0 until nodes.size) {
                    val node = nodes[i] as ProxyNode
                    nodes[i] = ProxyNode(node, -3L)
                }
            }
        }
        // The groups are reset even when there is nothing to test.
        if (servers == null || servers!!.getNodes().isEmpty()) {
            return
        }
        val serviceServers = servers!!.getNodes().iterator()
        while (serviceServers.hasNext()) {
            val serviceServer = serviceServers.next()
            // The job captured here receives this node's observer, so disposing it on the next run
            // cancels this test.
            val task = testJob
            val name = serviceServer.getName()
            val status = serviceServer.getNode_status()
            val delayValues = serviceServer.getDelay()
            // Carries the node's delay range, name and status to both RouteResultConsumer
            // instances.
            val delayContainer =
                NamedList(delayValues, name, status)
            // -2 marks the node as under test before its Single is subscribed.
            setNodeDelay(-2, name)
            // Status 2 nodes are measured through the controller's delay endpoint,
            // others get a random delay from their configured range
            val observable: Single<*> = if (status == 2) {
                VpnRepository.getInstance()
                ServersManager.getInstance()
                // The store's test_url is the target the controller is asked to fetch; if the
                // store is empty, the generate_204 address is used.
                val currentServers = ServerConfigStore.getServersStore().value as ServersBean?
                val testUrl =
                    if (currentServers == null) {
                        "http://www.gstatic.com/generate_204"
                    } else {
                        currentServers.getTest_url()
                    }
                val controllerHost1 =
                    "http://" + ClashConfigManager.getInstance().controllerAddress
                val headerMap = HashMap<String, String>()
                headerMap["Content-Type"] = "application/json"
                headerMap["Authorization"] =
                    "Bearer " + ClashConfigManager.getInstance().secret
                // Pairs the controller base URL with the JSON and bearer-secret headers sent on
                // the delay request.
                val controllerInfo = Pair<String, HashMap<String, String>>(
                    controllerHost1,
                    headerMap
                )
                val testUrl1 =
                    controllerInfo.first + "/proxies/" + name + "/delay"
                // An empty test_url from the store also falls back to the generate_204 address.
                val finalTestUrl = if (TextUtils.isEmpty(testUrl)) {
                    "http://www.gstatic.com/generate_204"
                } else {
                    testUrl
                }
                val timeoutMap = HashMap<String?, String?>()
                // Query parameters timeout=5000 and url go to the controller's delay endpoint.
                timeoutMap["timeout"] = 5000.toString()
                timeoutMap["url"] = finalTestUrl
                val query = RequestInfo()
                query.url = testUrl1
                val serverResponse = controllerInfo
                    .second
                val responseHandler = ResponseHandler(16)
                if (ApiClientHolder.instance == null) {
                    ApiClientHolder.instance = ApiClientHolder()
                }
                val clientHolder = ApiClientHolder.instance
                // The service is built once and then reused by every node and run. It uses no
                // proxy and a 3000 ms limit for the whole call; OkHttp treats 0 as no limit for
                // connect, read and write.
                if (clientHolder.apiService == null) {
                    val builder = OkHttpClient.Builder()
                    val proxy = Proxy.NO_PROXY
                    builder.proxy(proxy)
                    val unit = TimeUnit.MILLISECONDS
                    builder.callTimeout(3000L, unit)
                    builder.connectTimeout(0L, unit)
                    builder.readTimeout(0L, unit)
                    builder.writeTimeout(0L, unit)
                    val retrofitBuilder = Retrofit.Builder()
                    val client = builder.build()
                    retrofitBuilder.callFactory(TimeoutCallFactory(client))
                    val converterFactory = ScalarsConverterFactory.create()
                    retrofitBuilder.addConverterFactory(converterFactory)
                    retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    // Retrofit refuses to build without a base URL; the request itself is given
                    // the full controller URL testUrl1.
                    retrofitBuilder.baseUrl("http://127.0.0.1")
                    clientHolder.apiService =
                        retrofitBuilder.build().create(ApiService::class.java) as ApiService
                }
                val response: Single<Response<String>> =
                    clientHolder.apiService.measureDelay(MillisTimeout.ofMillis(5000), testUrl1, serverResponse, timeoutMap)
                val resultTask = DispatchTask(15, query, responseHandler)
                val checked = response.map(resultTask)
                val errorTask = DispatchTask(16, query, testUrl1)
                // Any failure of the HTTP call is replaced by the Single that DispatchTask(16,
                // ...) returns, and the request runs on the io scheduler.
                val background = checked.onErrorResumeNext(errorTask as Function<Throwable, SingleSource<Any?>>).subscribeOn(Schedulers.io())
                val mapped = background.map(ResponseFunction(13))
                mapped.map(ResponseFunction(11))
            } else if (delayValues != null && delayValues.size >= 2) {
                val first = delayValues[0] as Int
                val last = delayValues[1] as Int
                val min = first.coerceAtMost(last)
                val max = first.coerceAtLeast(last)
                // Works with the bounds in either order: for [120, 80], min is 80 and max is 120,
                // so nextInt(41) + 80 yields 80..120 inclusive.
                val finalValue = random.nextInt((max - min) + 1) + min
                // The timer fires 100 ms after the picked value, so a pick of 95 completes after
                // 195 ms while FixedDelayMapper still gets 95.
                val timer = Single.timer((finalValue + 100).toLong(), TimeUnit.MILLISECONDS)
                timer.map(FixedDelayMapper(finalValue, 2))
            } else {
                // Nodes with no usable range wait the full 5000 ms and then report a result from
                // ResponseFunction(12).
                val timer = Single.timer(5000L, TimeUnit.MILLISECONDS)
                timer.map(ResponseFunction(12))
            }

            // Results are handled on the main thread, where the group lists and values are
            // updated.
            val onMain = observable.observeOn(AndroidSchedulers.mainThread())
            // Success and error both go to RouteResultConsumer with the same NamedList, told apart
            // by the kinds 0 and 1.
            val withResult = onMain.doOnSuccess(RouteResultConsumer(this, delayContainer, 0))
            val observerProgressWrapper =
                withResult.doOnError(RouteResultConsumer(this, delayContainer, 1))
                    .observeOn(AndroidSchedulers.mainThread())
            val emptyCallback = Functions.emptyConsumer<Any?>()
            val errorCallback = DispatchingCallback(serviceServer, 29)
            // Success values are dropped here; an error that reaches the end goes to
            // DispatchingCallback for this server node.
            val observer = ConsumerSingleObserver(emptyCallback, errorCallback)
            observerProgressWrapper.subscribe(observer)
            task.add(observer)
        }
    }

    /**
     * Records one node's delay and copies it into every group list holding that name, using the
     * same markers as startSpeedTest: -3 waiting, -2 testing, -1 counted as failed.
     */
    fun setNodeDelay(delay: Long, nodeName: String?) {
        delays[nodeName] = delay
        var timedOut = 0
        for (listener in ArrayList(groups)) {
            val proxyGroup = listener as ProxyGroup
            for (proxyEntity in proxyGroup.groups.value as List<ProxyList>) {
                val size = proxyEntity.nodes.size
                for (i in 0 until size) {
                    val node = proxyEntity.nodes[i] as ProxyNode
                    // Only the first node with that name in each list is replaced; the other lists
                    // are still searched.
                    if (node.node.proxyName.equals(nodeName)) {
                        if (proxyEntity.selected) {
                            val groupCopy = ArrayList(proxyEntity.nodes)
                            groupCopy[i] = ProxyNode(node, delay)
                            proxyEntity.nodes = groupCopy
                            proxyGroup.servers.setValue(groupCopy)
                            break
                        }
                        proxyEntity.nodes[i] = ProxyNode(node, delay)
                        break
                    }
                }
            }
        }
        if (servers == null || servers!!.getNodes().isEmpty()) {
            return
        }
        // Count nodes whose last result was -1
        for (serviceServer in servers!!.getNodes()) {
            val delayAtGroup = delays[serviceServer.getName()]
            if (delayAtGroup != null && delayAtGroup == -1L) {
                timedOut++
            }
        }

        // Never zero here, because the check above returns on an empty node list.
        val nodeCount = servers!!.getNodes().size

        // Raise the alert when at least 80% of the nodes failed, at most once a minute
        for (listener in ArrayList(groups)) {
            val alert = (listener as ProxyGroup).pending
            val shown = alert.value as Boolean?
            if (shown != null && shown || !(timedOut * 1.0f / nodeCount >= 0.8f)) {
                continue
            }
            val currentTimeMillis = System.currentTimeMillis()
            CommonRepository.getInstance()
            // The flag is set only when the current time differs by at least 60000 ms from
            // CommonRepository.getServerTime().
            if (kotlin.math.abs(currentTimeMillis - CommonRepository.getServerTime()) >= 60000L) {
                alert.setValue(true)
            }
        }

    }
}
