package com.kwai.kxb.update.remote.api

import android.app.Application
import com.kwai.kxb.FakeKxb
import com.kwai.kxb.network.model.BundleResponse
import com.kwai.kxb.network.model.UpdateResponse
import io.reactivex.subjects.SingleSubject
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.kwai.kxb"])
class AllUpdateApiTest {

  /** A caller that leaves before the answer does not leave the callers sharing its request waiting. */
  @Test
  fun sharedCallerGetsTheAnswerAfterTheFirstCallerDisposes() {
    FakeKxb.init()
    val answer = SingleSubject.create<UpdateResponse>()
    FakeKxb.updateResponse = answer
    val first = AllUpdateApi.update().subscribe({}, {})
    val second = AllUpdateApi.update().test()
    first.dispose()

    val response = UpdateResponse(UpdateResponse.RESULT_SUCCESS, BundleResponse())
    answer.onSuccess(response)

    second.awaitDone(5, TimeUnit.SECONDS)
    assertEquals(listOf(response), second.values().map { it.response })
  }
}
