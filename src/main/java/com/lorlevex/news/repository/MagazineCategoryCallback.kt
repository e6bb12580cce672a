/*
 * Handles the asynchronous magazine category response through three LiveData holders: a loading
 * flag, the parsed RawTerm list and an error message. Each outcome clears the loading flag first.
 * A readable successful body is published and saved only when non-empty, while an HTTP error or
 * failed call posts a message. Values are set directly, so callbacks must arrive on the main
 * thread.
 */
package com.lorlevex.news.repository

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.lorlevex.news.server.json.RawTerm
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MagazineCategoryCallback(
    private val isLoading: MutableLiveData<Boolean?>,
    private val liveCategoryList: MutableLiveData<List<RawTerm>?>,
    private val postRepository: PostRepository,
    private val networkErrors: MutableLiveData<String?>
) : Callback<ResponseBody> {

    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ) {
        isLoading.value = false
        val responseBody = response.body()
        if (response.isSuccessful && responseBody != null) {
            try {
                // The body can be read only once, so the raw text is kept for saving.
                val json = responseBody.string()
                val categoriesList: List<RawTerm>? = Gson().fromJson(
                    json,
                    TypeToken.getParameterized(MutableList::class.java, RawTerm::class.java).type
                )
                // Success, publish the categories.
                liveCategoryList.value = categoriesList
                // A null or empty list is still published above but never saved, leaving earlier
                // saved categories untouched.
                if (categoriesList.isNullOrEmpty().not()) {
                    // Only save if it is not empty.
                    postRepository.categoryConfig.saveMagazineCategoryList(json)
                }
            } catch (e: JsonSyntaxException) {
                // On malformed JSON nothing is published and no error is posted.
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            var errorToPost = "unknown error"
            try {
                // Keeps the fallback text when there is no error body or reading it fails.
                errorToPost = response.errorBody()?.string() ?: "unknown error"
            } catch (e: IOException) {
                e.printStackTrace()
            }
            networkErrors.value = errorToPost
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // t.message can be null, so observers may receive a null error.
        isLoading.value = false
        // Network error happened.
        networkErrors.value = t.message
    }
}
