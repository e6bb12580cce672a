/*
 * Runs a paywall rule set for one article and turns what it decides into PipaAction values that
 * the UI observes through livePaywallAction. executeRule picks a page resource that accepts the
 * article URL and tags, and registers that rule's nodes in componentMap by id. On the background
 * executor it evaluates user nodes, caches their results and attaches listeners to event and
 * action nodes, then walks the graph from the page's true gate. traverseTree follows boolean gates
 * by each node's result and A/B gates by a number placed in cumulative percent ranges. Nodes
 * report back through the RuleExecuteListener methods, which post actions on the main thread,
 * where caller callbacks also run.
 */
package com.lorlevex.news.pipa

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import com.google.gson.Gson
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.filelogger.FL
import com.lorlevex.news.pipa.api.IAccount
import com.lorlevex.news.pipa.api.IGeoLocation
import com.lorlevex.news.pipa.api.ISubscriptionManager
import com.lorlevex.news.pipa.json.PipaComponent
import com.lorlevex.news.pipa.json.RawAction
import com.lorlevex.news.pipa.json.RawEventAndTrigger
import com.lorlevex.news.pipa.json.RawResource
import com.lorlevex.news.pipa.json.RawUser
import com.lorlevex.news.pipa.json.RawUserEvaluateResponse
import com.lorlevex.news.pipa.json.RuleResponse
import com.lorlevex.news.pipa.server.SubsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import retrofit2.Response
import java.io.IOException
import java.util.Collections
import java.util.Random
import java.util.concurrent.Executor

/**
 * Acts as the RuleExecuteListener handed to every event, trigger and action node, so node
 * evaluations during traversal end up as main-thread writes to livePaywallAction.
 */
class PipaViewModel(application: Application) :
    AndroidViewModel(application), RuleExecuteListener {

    /**
     * viewmodel stores action from node,view will response to an action
     */
    @JvmField
    val livePaywallAction = LivePaywallEvent<PipaAction>()

    @JvmField
    var cachedRuleResponse: RuleResponse? = null
    /**
     * Written only on the main thread by onMeterActive, together with meterMaxViews.
     */
    @JvmField
    var meterCount = 0
    @JvmField
    var meterMaxViews = 0

    /**
     * Synchronized because executeRule writes it on the calling thread and again on the background
     * executor. Keys are node ids, entries are never removed, and a later run that reuses an id
     * replaces the earlier node.
     */
    private val componentMap: MutableMap<Int, PipaComponent> = Collections.synchronizedMap(HashMap())
    private val executorService: Executor
    private val mainThreadExecutor: Executor
    private val subsRepository: SubsRepository
    private val pageViewCallback: SharedPrefPageViewCallback

    /**
     * livePipaParams emits a new value only when it differs by equals from the previous one.
     */
    val pipaParams = MutableStateFlow(PipaParams())
    val livePipaParams: LiveData<PipaParams> = pipaParams.asLiveData().distinctUntilChanged()

    /**
     * user related data
     */
    private var mIsDebug = false
    /**
     * Assigned at the start of each background run; traverseTree reads it for A/B keys, so reading
     * it before the first executeRule throws UninitializedPropertyAccessException.
     */
    private lateinit var currentAccount: IAccount

    companion object {
        private const val TAG = "PipaViewModel"
    }

    /**
     * All four dependencies come from the shared ServiceLocator for this application.
     */
    init {
        val serviceLocator = ServiceLocator.getInstance(application)
        executorService = serviceLocator.executorService
        mainThreadExecutor = serviceLocator.mainThreadExecutor
        subsRepository = serviceLocator.subscriptionRepository
        pageViewCallback = serviceLocator.pageViewCallback
    }

    override fun onMeterExpired() {
        mainThreadExecutor.execute {
            FL.d(TAG, "AAA MeterExpiredListener")
        }
    }

    /**
     * Node callbacks can arrive on the background executor, so the meter fields are updated only
     * after hopping to the main thread.
     */
    override fun onMeterActive(count: Int, maxViews: Int) {
        mainThreadExecutor.execute {
            FL.d(TAG, "AAA onMeterActive")
            meterCount = count
            meterMaxViews = maxViews
        }
    }

    /**
     * Like the other show callbacks, this builds a fresh PipaAction and publishes it on the main
     * thread, replacing whatever action was current.
     */
    override fun onShowStickyCountDown(
        pipaActionParameters: PipaActionParameters,
        closeable: Boolean
    ) {
        mainThreadExecutor.execute {
            FL.d(TAG, "AAA onShowStickyCountDown")
            val pipaAction = PipaAction(PipaAction.TYPE_STICKY_COUNTDOWN)
            pipaAction.pipaActionParameters = pipaActionParameters
            pipaAction.closable = closeable
            livePaywallAction.value = pipaAction
        }
    }

    override fun onShowTemplate(
        pipaActionParameters: PipaActionParameters,
        closable: Boolean
    ) {
        mainThreadExecutor.execute {
            val pipaAction = PipaAction(PipaAction.TYPE_TEMPLATE)
            pipaAction.pipaActionParameters = pipaActionParameters
            pipaAction.closable = closable
            livePaywallAction.value = pipaAction
        }
    }

    override fun onShowLogin(
        pipaActionParameters: PipaActionParameters,
        closable: Boolean
    ) {
        mainThreadExecutor.execute {
            val pipaAction = PipaAction(PipaAction.TYPE_LOGIN)
            pipaAction.pipaActionParameters = pipaActionParameters
            pipaAction.closable = closable
            livePaywallAction.value = pipaAction
        }
    }

    override fun onShowOffer(
        pipaActionParameters: PipaActionParameters,
        closable: Boolean
    ) {
        // The debug log runs on the caller's thread, before the action is posted.
        if (PipaClientV2.isDebug()) {
            FL.d(TAG, "AAA onShowOffer(): ")
        }
        mainThreadExecutor.execute {
            val pipaAction = PipaAction(PipaAction.TYPE_OFFER)
            pipaAction.pipaActionParameters = pipaActionParameters
            pipaAction.closable = closable
            livePaywallAction.value = pipaAction
        }
    }

    /**
     * Reads only the current value, so an offer that is posted but not yet run on the main thread
     * is not reported as shown.
     */
    fun isOfferShown(): Boolean {
        val action = livePaywallAction.value
        return action != null && action.actionType == PipaAction.TYPE_OFFER
    }

    /**
     * no callback
     */
    fun executeRule(
        geoLocation: IGeoLocation,
        ruleResponse: RuleResponse,
        account: IAccount,
        subscriptionManager: ISubscriptionManager,
        articleId: Long,
        articleUrl: String,
        tagList: List<String>?,
        ) {
        // Delegates with a null callback, so nothing is notified when the run ends.
        executeRule(
            geoLocation,
            ruleResponse,
            account,
            subscriptionManager,
            articleId,
            articleUrl,
            tagList,
            null,
        )
    }

    /**
     * calculate
     * executeRule() operates on a background thread, callback functions run on MainThread
     * @param ruleResponse
     * @param articleId
     * @param articleUrl
     * @param callback
     */
    fun executeRule(
        geoLocation: IGeoLocation,
        ruleResponse: RuleResponse,
        account: IAccount,
        subscriptionManager: ISubscriptionManager,
        articleId: Long,
        articleUrl: String,
        tagList: List<String>?,
        callback: RuleExecuteCallback?,
    ) {
        // Read once per run and shared with traverseTree and getComponents for their logging.
        mIsDebug = PipaClientV2.isDebug()

        /**
         * 1. executeRule() is only for mobile user
         */
        if (!ruleResponse.isMobile) {
            if (mIsDebug) {
                FL.d(TAG, "executeRule() skip due to: " + ruleResponse.schema + " " + ruleResponse.isMobile)
            }

            /**
             * send callback back
             */
            if (null != callback) {
                // Non-mobile responses return before any node is registered or any action is
                // posted.
                mainThreadExecutor.execute {
                    callback.onCompleted()
                }
            }

            return
        }

        /**
         * 2. check mobile configs
         */
        var pg_rule: RuleResponse.RawRule? = null
        // For each rule, page resources are evaluated against the URL and tags, while segment
        // pages are only registered, without evaluation, so gates can reach them.
        var pg_page: RawResource? = null
        for (rule in ruleResponse.rules) {
            for (resource in rule.resources) {
                if (resource.isPage) {
                    resource.setUrlAndTags(articleUrl, tagList)
                    // The break below ends only this rule's resource loop, so resources after a
                    // rejecting page are skipped and the outer loop moves on. When rules A and B
                    // both have accepting pages, B is scanned last and its rule and page replace
                    // A's.
                    if (resource.evaluate()) {
                        pg_rule = rule
                        pg_page = resource

                        if (mIsDebug) {
                            val token = resource
                            FL.e(
                                TAG,
                                "executeRule() " + articleId + " rawResource " + token.name + " node:" + token.id + " accept " + articleUrl
                            )
                        }

                        // Registering the page lets gates that point back to its id resolve.
                        componentMap[pg_page.id] = pg_page
                    } else {
                        if (mIsDebug) {
                            val token = resource
                            FL.e(
                                TAG,
                                "executeRule() " + articleId + " rawResource " + token.name + " node:" + token.id + " not accept " + articleUrl
                            )
                        }

                        /**
                         * otherwise, it should fail, then go to next rule
                         */
                        break
                    }
                } else if (resource.isSegPage) {
                    resource.setUrlAndTags(articleUrl, tagList)
                    componentMap[resource.id] = resource
                } else {
                    FL.e(
                        TAG,
                        "executeRule() unknown RawResource node: " + resource.id + " type: " + resource.name
                    )
                }
            }
        }

        /**
         * run no matched action
         */
        if (pg_rule == null) {
            // TYPE_NONE is posted before the callback, both to the main executor.
            mainThreadExecutor.execute {
                FL.d(TAG, "executeRule() no match rule TYPE_NONE")
                val pipaAction = PipaAction(PipaAction.TYPE_NONE)
                livePaywallAction.value = pipaAction
            }

            /**
             * send callback back
             */
            if (null != callback) {
                mainThreadExecutor.execute {
                    callback.onCompleted()
                }
            }

            return
        }
        if (mIsDebug) {
            FL.e(TAG, "executeRule(), article: $articleId matched rule, root node: " + pg_page!!.id)
        }

        /**
         * final variable used in the background thread
         */
        val _rule = pg_rule
        // pg_rule is smart-cast to non-null after the check above, but pg_page is not, which is
        // why its use inside the task needs !!.
        val _page = pg_page
        executorService.execute {
            currentAccount = account
            /**
             * 3. evaluate user nodes
             */
            val subscriptions = subscriptionManager.subscriptions
            val canReachedByTaxServer: MutableList<RawUser> = mutableListOf()
            val calculatedNodes: MutableList<NodeEvalResultEntry> = mutableListOf<NodeEvalResultEntry>()
            // Every user node is registered, even one skipped below, so gates can still reach it.
            for (user in _rule.users) {
                componentMap[user.id] = user

                /**
                 * initParameters() to avoid call in main thread
                 */
                user.initParameters(currentAccount, subscriptions, geoLocation, currentAccount.isEmailVerified)
                // A user with a cached result is not evaluated again and is not re-added to the
                // results cached below.
                if (PipaClientV2.getCachedNodeResult(user.id.toLong()) != null) {
                    continue
                }

                if (currentAccount.isLogin) {
                    val result = user.evaluate()
                    calculatedNodes.add(NodeEvalResultEntry(user.id, result))
                } else {
                    calculatedNodes.add(NodeEvalResultEntry(user.id, user.evaluate()))
                }
            }
            // Each server call runs synchronously on this background thread. Only a successful
            // response with a body adds a result; parseBoolean turns any value other than "true",
            // in any case, into false. An IOException is logged and that user is left out.
            for (user in canReachedByTaxServer) {
                val rawUserEvaluateResponse: Response<RawUserEvaluateResponse>
                try {
                    rawUserEvaluateResponse =
                        subsRepository.evaluateRawUserTargetAtServer(
                            PipaClientV2.getSiteId(), ruleResponse.planId, user.id.toLong(), currentAccount.authToken, user.target,
                        ).execute()
                    if (rawUserEvaluateResponse.isSuccessful && rawUserEvaluateResponse.body() != null) {
                        val response = rawUserEvaluateResponse.body()!!
                        val rawData = response.data
                        if (mIsDebug) {
                            val token = ruleResponse
                            FL.d(
                                TAG, java.lang.String.format(
                                    "RawUserEvaluateResponse.RawData %s, %s, %s, %s, %s ",
                                    rawData, token.planId, user.id, "<hidden>", Gson().toJson(
                                        user.target,
                                    )
                                )
                            )
                        }
                        calculatedNodes.add(
                            NodeEvalResultEntry(
                                user.id, java.lang.Boolean.parseBoolean(rawData.value),
                            )
                        )
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            val userName: String? = currentAccount.username
            // username may be null; it is passed as is to the cache and to each event node below.
            PipaClientV2.cacheNodeResults(userName, calculatedNodes)
            // Event and trigger nodes get the article URL, user, page-view callback and this
            // listener so that, when traversal evaluates them, they can call the on* methods.
            for (eventAndTrigger: RawEventAndTrigger in _rule.eventAndTriggers) {
                componentMap[eventAndTrigger.id] = eventAndTrigger
                eventAndTrigger.setUrl(articleUrl)
                eventAndTrigger.setUserId(userName)
                eventAndTrigger.setPageViewCallback(pageViewCallback)
                eventAndTrigger.setRuleExecuteListener(this)
            }
            if (mIsDebug) {
                FL.d(
                    TAG,
                    "executeRule() token: " + (if (currentAccount.authToken.isNullOrEmpty()) "<empty>" else "<hidden>")
                )
                FL.d(TAG, "executeRule() userId: $userName")
            }
            // Action nodes get the same listener, which is how an evaluated action reaches
            // livePaywallAction.
            for (action: RawAction in _rule.actions) {
                action.setRuleExecuteListener(this)
                action.setPageViewCallback(pageViewCallback)
                componentMap[action.id] = action
                if (mIsDebug) {
                    FL.d(TAG, "executeRule() add action node: " + action.id)
                }
            }
            // Traversal starts from the ids in the matched page's true gate, without evaluating
            // the page again; a null trueGate throws here.
            val nextComponentIds: List<Int> = _page!!.flowGate.booleanFlowGate.trueGate!!
            val nextComponents: List<PipaComponent> = getComponents(nextComponentIds)

            /**
             * 8. traverse rule tree
             */
            traverseTree(nextComponents)

            /**
             * send callback back
             */
            if (null != callback) {
                // Both callbacks are posted after traversal, so the second reads livePaywallAction
                // when it runs on the main thread, after any actions posted during traversal if
                // the main executor keeps posting order.
                mainThreadExecutor.execute {
                    callback.onCompleted()
                }
                mainThreadExecutor.execute {
                    callback.onCompleted(livePaywallAction.value)
                }
            }
            FL.d(TAG, "executeRule() end executed rule ")
        }
    }

    /**
     * Walks the graph one level per call: it evaluates every node in comps, collects the
     * successors that each gate selects, and recurses on that list until it is empty. A node
     * reached through two parents is evaluated once for each path.
     */
    private fun traverseTree(comps: List<PipaComponent>) {
        val nextNodes: MutableList<PipaComponent> = ArrayList()
        for (cp in comps) {
            // evaluate() runs on every node, including event and action nodes, since their side
            // effects are the listener calls.
            val evaluate = cp.evaluate()
            val flowGate = cp.flowGates
            if (flowGate == null) {
                continue
            }
            if (flowGate.isEmpty()) {
                continue
            }
            // Boolean nodes use only the first flow gate; its true or false list gives the next
            // ids.
            if (cp.isBooleanFlowGate) {
                val token = flowGate[0]
                val nextIds: MutableList<Int> = if (evaluate) {
                    token.booleanFlowGate.trueGate
                } else {
                    token.booleanFlowGate.falseGate
                }
                if (mIsDebug) {
                    FL.d(
                        "Pipa", "traverseTree()  node " + cp.id + " " + evaluate
                                + ", next booleanFlowGate  " + token.booleanFlowGate.gateValuesToString(nextIds)
                    )
                }
                var nextCmps: List<PipaComponent> = getComponents(nextIds)
                nextNodes.addAll(nextCmps)
            } else if (cp is RawEventAndTrigger) {
                val random: Float
                if (TextUtils.isEmpty(cp.meterId)) {
                    random = Random().nextFloat()
                } else {
                    random = pageViewCallback.getABTestNumber(currentAccount.username + "_" + cp.meterId)
                }
                if (mIsDebug) {
                    FL.d(
                        TAG, "traverseTree() [abtest] node " + cp.id
                                + " name: " + cp.meterId + ", "
                                + " random result " + random
                    )
                }
                val testRanges = makeTestRanges(flowGate)
                val mathcedTestRange = findMatchedTestRange(testRanges, random)
                if (mathcedTestRange != null) {
                    val execution = mathcedTestRange.flowGate.execution
                    val nextCmps: List<PipaComponent> = getComponents(execution)
                    if (mIsDebug) {
                        for (nextCmp in nextCmps) {
                            FL.d(TAG, "traverseTree() [abtest] nextComponentId " + nextCmp.id)
                        }
                    }
                    // A non-empty event name on the chosen variant is tracked before its
                    // successors are queued.
                    if (!TextUtils.isEmpty(mathcedTestRange.flowGate.event)) {
                        PipaClientV2.trackEvent(mathcedTestRange.flowGate.event)
                    }
                    nextNodes.addAll(nextCmps)
                }
            }
        }
        if (!nextNodes.isEmpty()) {
            traverseTree(nextNodes)
        }
    }

    /**
     * Turns the variant gates into back-to-back ranges in list order, ignoring gates with no
     * variant. Percents 0.3, 0.5 and 0.2 give [0, 0.3), [0.3, 0.8) and [0.8, 1.0).
     */
    private fun makeTestRanges(flowGate: List<RawResource.RawFlowGate>): List<TestRange> {
        val tmp = ArrayList<RawResource.VariantFlowGate>()
        for (spFlowGate in flowGate) {
            if (spFlowGate.variantFlowGate != null) {
                tmp.add(spFlowGate.variantFlowGate)
            }
        }
        val ranges: MutableList<TestRange> = ArrayList()
        var lower = 0f
        for (gate in tmp) {
            val range = TestRange(lower, lower + gate.percent)
            range.flowGate = gate
            ranges.add(range)
            lower += gate.percent
        }
        return ranges
    }

    /**
     * Ranges are lower-inclusive and upper-exclusive, and the first match wins. In the ranges
     * above, 0.85 picks the third. A zero-percent gate gives an empty range that never matches,
     * and a draw above the percent total matches nothing, so that branch stops.
     */
    private fun findMatchedTestRange(testRanges: List<TestRange>, randomTest: Float): TestRange? {
        for (range in testRanges) {
            if (range.lower <= randomTest && range.upper > randomTest) {
                return range
            }
        }
        return null
    }

    private fun getComponentById(nodeId: Int): PipaComponent? {
        return componentMap[nodeId]
    }

    /**
     * true_gate = [5, 15, 16]
     */
    private fun nextComponentId(values: List<Any>): Int {
        if (values.isEmpty()) {
            return 0
        }
        val nextId: Int
        val value = values[0]
        nextId = if (value is Number) {
            value.toInt()
        } else if (value is String) {
            val list = value.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            list[0].toInt()
        } else {
            0
        }
        return nextId
    }

    /**
     * Keeps input order and repeats duplicate ids; ids absent from componentMap are skipped, so a
     * gate that names an unregistered node ends that path.
     */
    private fun getComponents(nodeIds: List<Int>): List<PipaComponent> {
        val components: MutableList<PipaComponent> = java.util.ArrayList()
        for (nodeId in nodeIds) {
            val cp = getComponentById(nodeId)
            if (cp != null) {
                components.add(cp)
            } else {
                if (mIsDebug) {
                    FL.d(TAG, "getComponents() can not find " + nodeId + ", contain: " + componentMap.containsKey(nodeId))
                }
            }
        }
        return components
    }

    /**
     * reset the callback of pipaParams
     */
    fun resetCallback() {
        // Sets only the callback to null and keeps the other fields; observers of livePipaParams
        // see a change only if this makes the value differ.
        pipaParams.update {
            it.copy(callback = null)
        }
    }

    /**
     * The type code tells the observer which UI to show; the parameters and closable flag are set
     * by the listener methods after construction.
     */
    class PipaAction(@JvmField var actionType: Int) {
        /**
         * when show popup dialog, send parameters to fragment
         */
        @JvmField
        var pipaActionParameters: PipaActionParameters? = null

        @JvmField
        var closable = false

        /**
         * Prints only the type code, for example "5" for an offer.
         */
        override fun toString(): String {
            return actionType.toString()
        }

        companion object {
            const val TYPE_NONE = 0

            /**
             * floating counting down
             */
            const val TYPE_STICKY_COUNTDOWN = 1
            const val TYPE_TEMPLATE = 3
            const val TYPE_LOGIN = 4
            const val TYPE_OFFER = 5
        }
    }
}
