package com.alvabex

import com.alvabex.mainapp.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import unnamed.MovieDetailViewModel
import unnamed.SuspendHelpers

class DataLayerTest : AppTest() {
    private fun detailViewModel(): MovieDetailViewModel {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return SuspendHelpers.getViewModel(activity, MovieDetailViewModel::class, null, null)
    }

    @Test
    fun viewModelGetsParsedDetailFromServer() {
        val viewModel = detailViewModel()
        viewModel.loadDetail(1)
        waitFor("detail") { viewModel.detail.value != null }
        val detail = viewModel.detail.value!!
        assertEquals(1, detail.id)
        assertEquals("phim-le", detail.movieType)
        assertFalse(detail.servers.isNullOrEmpty())
    }

    @Test
    fun unknownIdReachesErrors() {
        val viewModel = detailViewModel()
        viewModel.loadDetail(999_999)
        waitFor("errors") { viewModel.errors.value != null }
        assertEquals(404, viewModel.errors.value!!.code)
        assertEquals(null, viewModel.detail.value)
    }
}
