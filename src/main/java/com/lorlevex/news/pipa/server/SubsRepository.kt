/*
 * Loads and caches a geolocation and an experience-plan rule, exposing both through LiveData
 * fields that observers read. fetchRule starts an async request; a schema-2 reply is queued for
 * writing to a private file and posted. A null body, non-success status or error instead reads
 * that file on the executor, then a bundled asset. PipaClientV2 gets the plan id on every path
 * that posts a rule, and fetchRule skips the network while it reports a plan still available.
 */
package com.lorlevex.news.pipa.server

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.lorlevex.news.Const
import com.lorlevex.news.filelogger.FL
import com.lorlevex.news.pipa.PipaClientV2
import com.lorlevex.news.pipa.api.IGeoLocation
import com.lorlevex.news.pipa.json.RawUser
import com.lorlevex.news.pipa.json.RawUserEvaluateResponse
import com.lorlevex.news.pipa.json.RuleResponse
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.SubsAPI
import com.lorlevex.news.server.json.CheckAccessRuleRequestBody
import com.lorlevex.news.server.json.CheckAccessRuleResponse
import com.lorlevex.news.utils.Utils

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.concurrent.Executor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * All file reads and writes of cached rules go through executor; the network calls are queued by
 * Retrofit or suspended instead.
 */
class SubsRepository(
    private val mContext: Context,
    private val pipaEpochbasePwe: PipaEpochbasePwe,
    private val subsAPI: SubsAPI,
    private val executor: Executor
) {

    /**
     * Null until the first geolocation reply or failure; after either one it is never null again,
     * holding the server location or defaultLocation.
     */
    @JvmField
    var cachedLocation = MutableLiveData<GeoLocationResponse.GeoLocation>()
    /**
     * fetchRule returns this same object every time, so observers receive whatever the network,
     * file or asset path posts later.
     */
    val cachedRuleResponse = MutableLiveData<RuleResponse>()

    private var mockPlanFileContent: String = ""

    /**
     * Used only when nothing has been cached yet; a later ok reply replaces it, but a failure
     * never replaces a real cached location.
     */
    private val defaultLocation = GeoLocationResponse.GeoLocation("US", "NY", "NY", "America/New_York", 40.6179f, -73.9856f)

    /**
     * Returns at once, before any fetch completes; if the feature flag is off or the plan is still
     * available, this call posts nothing and observers keep the previous value.
     */
    fun fetchRule(planId: String): LiveData<RuleResponse> {
        fetchRemoteRuleResponse(planId)
        return cachedRuleResponse
    }

    /**
     * onSuccess fires only for a parsed ok reply; transport failures and parse errors go to
     * onError, and a non-ok status calls neither.
     */
    fun getGeoLocation(callback: ResultCallback?) {
        val call = pipaEpochbasePwe.getGeoLocation()
        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                val responseString = response.body()?.string()
                FL.d(TAG, "getGeoLocation() " + responseString)
                try {
                    val geoLocationResponse = Gson().fromJson(responseString, GeoLocationResponse::class.java)
                    // The body is read before the success check. onSuccess fires only for a parsed
                    // "ok" response and a parse error reaches onError below, while a non-ok status
                    // reaches neither.
                    if (response.isSuccessful && geoLocationResponse != null && "ok" == geoLocationResponse.status) {
                        // 以服务器返回的地址信息为主, 只有在地址发生变化时, 才更新
                        if (cachedLocation.value != geoLocationResponse.geoLocation) {
                            cachedLocation.value = geoLocationResponse.geoLocation
                        }

                        callback?.onSuccess(geoLocationResponse.geoLocation)
                    }
                } catch (e: Exception) {
                    callback?.onError(e.message)
                }
                // Runs after the ok, error and non-ok cases alike, so any reply leaves
                // cachedLocation non-null while keeping an earlier real location over the default.
                if (cachedLocation.value == null) {
                    FL.d(TAG, "getGeoLocation(), use defaultLocation ")
                    cachedLocation.value = this@SubsRepository.defaultLocation
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                FL.d("GeoLocation:", "getGeoLocation err " + t.message)
                callback?.onError(t.message)
                // Same rule as above: a network failure keeps any location cached before and falls
                // back only when there is none.
                if (cachedLocation.value == null) {
                    cachedLocation.value = this@SubsRepository.defaultLocation
                }
            }
        })
    }

    /**
     * Checks run in order: feature flag, then local plan validity, then the network; only the
     * network path can post a rule.
     */
    private fun fetchRemoteRuleResponse(planId: String) {
        if (!Const.FeatureConfig.ENABLE_PIPA_PAYWALL) {
            FL.d(TAG, "fetching rule ... skip, or disabled.")
            return
        }
        if (PipaClientV2.isPlanAvailable()) {
            // 本地值还在有效期，沿用即可
            return
        }

        FL.d(TAG, "fetch Pipa rule: $planId")
        val call = subsAPI.getPipaExperiencePlan("fr.news.example", "android", planId, 1, "")
        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                // With Retrofit, body() is null for non-2xx replies, so most failed statuses are
                // caught here; both checks end in the file fallback.
                if (response.body() == null) {
                    FL.d(TAG, "fetch Pipa rule got empty body, load default")
                    loadCachedRuleResponseFromFile(planId, cachedRuleResponse)
                    return
                }

                if (!response.isSuccessful) {
                    loadCachedRuleResponseFromFile(planId, cachedRuleResponse)
                    return
                }
                val body = response.body()
                try {
                    // The server Date header sets the fetch time, so it follows server time; a
                    // missing or unparsable header falls back to the device clock.
                    val date = response.headers().getDate("Date")
                    val fetchTimestamp = date?.time ?: System.currentTimeMillis()

                    // string() consumes the body, so it can be read only once; the text is kept
                    // for both parsing and the file cache.
                    val responseText = body?.string().orEmpty()
                    // Only bodies longer than 100 characters are logged, and only their first 100;
                    // shorter bodies are not logged at all.
                    if (responseText.length > 100) {
                        FL.e(TAG, "fetchRemoteRuleResponse() $fetchTimestamp response: ${responseText.substring(0, 100)}")
                    }

                    val remoteRuleResponse = Gson().fromJson(responseText, RuleResponse::class.java)
                    // The requested planId overrides any parsed value; an empty body parses to
                    // null, so this line throws and the catch below loads the file.
                    remoteRuleResponse.planId = planId
                    // A reply with another schema never reaches the file or LiveData; it ends in
                    // the same file fallback as a network error.
                    if (remoteRuleResponse.schema != 2) {
                        throw Exception("Schema version error, expect 2, but get " + remoteRuleResponse.schema)
                    }

                    // 先落盘
                    cacheRuleResponseToFile(planId, responseText)

                    // 更新client的plan相关信息
                    PipaClientV2.setPlanIdAndFetchTime(remoteRuleResponse.planId, fetchTimestamp)

                    FL.d(TAG, "fetchRemoteRuleResponse()  planId: ${remoteRuleResponse.planId}")
                    // postValue can be called from any thread; if several posts land before the
                    // main thread runs, observers see only the latest.
                    cachedRuleResponse.postValue(remoteRuleResponse)
                } catch (e: Exception) {
                    FL.d(TAG, "fetchRemoteRuleResponse() error:$e")
                    loadCachedRuleResponseFromFile(planId, cachedRuleResponse)
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                FL.d(TAG, "fetchRemoteRuleResponse() onFailure:$t")
                t.printStackTrace()
                loadCachedRuleResponseFromFile(planId, cachedRuleResponse)
            }
        })
    }

    /**
     * MODE_PRIVATE replaces any earlier file of this name; an IOException is only printed and the
     * caller is not told.
     */
    private fun cacheRuleResponseToFile(fileName: String, jsonString: String) {
        executor.execute {
            try {
                mContext.openFileOutput(fileName, Context.MODE_PRIVATE).use { outputStream ->
                    outputStream.write(jsonString.toByteArray(StandardCharsets.UTF_8))
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun loadCachedRuleResponseFromFile(fileName: String, cachedRuleResponse: MutableLiveData<RuleResponse>) {
        executor.execute {
            val contentBuilder = StringBuilder()
            try {
                mContext.openFileInput(fileName).use { inputStream ->
                    BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8)).use { reader ->
                        var line = reader.readLine()
                        // readLine strips line breaks, so the lines are joined without separators.
                        while (line != null) {
                            contentBuilder.append(line)
                            line = reader.readLine()
                        }
                        val jsonContent = contentBuilder.toString()
                        val cachedRuleResponseJson = Gson().fromJson(jsonContent, RuleResponse::class.java)
                        // A schema mismatch returns without an exception: nothing is posted,
                        // PipaClientV2 is not updated and the asset fallback is not tried.
                        if (cachedRuleResponseJson.schema != 2) return@execute // schema 不匹配

                        // The plan id comes from the file's JSON, which holds the raw server text,
                        // not from fileName; unlike the network path, no fetch time is set.
                        PipaClientV2.setPlanId(cachedRuleResponseJson.planId)

                        cachedRuleResponse.postValue(cachedRuleResponseJson)
                    }
                }
            } catch (e: Exception) {
                // A missing file, unreadable JSON or a null parse result all land here.
                FL.d(TAG, "loadCachedRuleResponseFromFile failed, try default")
                try {
                    val jsonContent = Utils.loadAssetTextAsString(mContext, "").orEmpty()

                    val cachedRuleResponseJson = Gson().fromJson(jsonContent, RuleResponse::class.java)
                    // The asset rule gets a fixed plan id and the device clock as fetch time, and
                    // its schema is not checked.
                    cachedRuleResponseJson.planId = ""
                    PipaClientV2.setPlanId(cachedRuleResponseJson.planId)
                    PipaClientV2.setPlanIdAndFetchTime(cachedRuleResponseJson.planId, System.currentTimeMillis())

                    cachedRuleResponse.postValue(cachedRuleResponseJson)
                } catch (e: Exception) {
                    // When both sources fail nothing is posted, so observers keep whatever value
                    // they had.
                    FL.e(TAG, "loadCachedRuleResponseFromFile() default failed: $e")
                }
            }
        }
    }

    /**
     * Nulls become empty strings; the returned Call is not started, so the caller must enqueue or
     * execute it.
     */
    fun evaluateRawUserTargetAtServer(
        siteId: String?,
        planId: String?,
        nodeId: Long,
        ymkToken: String?,
        rawUserTarget: RawUser.RawUserTarget
    ): Call<RawUserEvaluateResponse> {
        return subsAPI.evaluatePipaRawUserTarget(siteId.orEmpty(), planId.orEmpty(), nodeId, ymkToken.orEmpty(), rawUserTarget)
    }

    /**
     * Success needs a 2xx reply with a non-null body; other replies give Result.Error() with no
     * cause, and a thrown exception passes e.cause, which may be null.
     */
    suspend fun checkFullAccessRule(ymkToken: String?): Result<CheckAccessRuleResponse> = withContext(Dispatchers.IO) {
        try {
            val requestBody = CheckAccessRuleRequestBody("any", listOf("FullAccess"))

            val response = pipaEpochbasePwe.checkAccessRule(ymkToken.orEmpty(), requestBody)
            if (response.isSuccessful) {
                response.body()?.let {
                    Result.Success(it)
                } ?: Result.Error()
            } else {
                Result.Error()
            }
        } catch (e: Exception) {
            Result.Error(e.cause)
        }
    }

    fun setMockPlanFileContent(mockPlanFileContent: String) {
        this.mockPlanFileContent = mockPlanFileContent
    }

    /**
     * onError receives an exception or failure message, which may be null.
     */
    interface ResultCallback {
        fun onSuccess(geoLocation: IGeoLocation?)
        fun onError(errorMessage: String?)
    }

    companion object {
        private const val TAG = "SubsRepository"
    }
}
