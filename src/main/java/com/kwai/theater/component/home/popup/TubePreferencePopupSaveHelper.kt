/*
 * Sends the user's picked options to the server and reports success or an error message through
 * callbacks. save builds one parameter per category that has picks, runs the savePreference
 * request on the io scheduler and delivers the result on the main thread. Only one request is
 * tracked at a time in mDisposable: a new save disposes the previous one, and cancel disposes the
 * current one so its callbacks no longer fire.
 */
package com.kwai.theater.component.home.popup

import com.kwai.theater.component.base.popup.model.UserPreferenceCategory
import com.kwai.theater.component.base.popup.model.UserPreferenceSaveParam
import com.kwai.theater.component.home.popup.model.TubePreferencePopupSaveResult
import com.kwai.theater.component.home.request.HomeApiRequest
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

internal class TubePreferencePopupSaveHelper {

    private var mDisposable: Disposable? = null

    fun cancel() {
        mDisposable?.dispose()
        mDisposable = null
    }

    fun save(
        categories: List<UserPreferenceCategory>,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        mDisposable?.dispose()
        mDisposable = buildSaveObservable(categories).subscribe({ result ->
            if (result.isResultOk()) {
                onSuccess.invoke()
            } else {
                // A failed result with no message, or a thrown error without one, reaches onError
                // as an empty string.
                onError.invoke(result.errorMsg ?: "")
            }
        }, { error ->
            onError.invoke(error.message ?: "")
        })
    }

    private fun buildSaveObservable(
        categories: List<UserPreferenceCategory>
    ): Observable<TubePreferencePopupSaveResult> {
        val params = buildSaveParams(categories)
        val service = HomeApiRequest.apiService
        // Both a null-body response and a non-OK result in the body end up in the subscriber's
        // first callback; only a thrown error reaches the second.
        return service.savePreference(params)
            .map { response ->
                // Without a body, report the response's own result code and message
                response.body ?: TubePreferencePopupSaveResult().apply {
                    result = response.resultCode
                    errorMsg = response.errorMessage ?: ""
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun buildSaveParams(
        categories: List<UserPreferenceCategory>
    ): List<UserPreferenceSaveParam> {
        val result = ArrayList<UserPreferenceSaveParam>()
        for (category in categories) {
            val selectedIds = category.options
                .filter { it.selected }
                .map { it.id }
            // Categories with no selected option are left out. For example, three categories where
            // only the second has options 4 and 7 selected give a single param holding that
            // category's name and [4, 7].
            if (selectedIds.isNotEmpty()) {
                result.add(UserPreferenceSaveParam(category.name, selectedIds))
            }
        }
        return result
    }
}
