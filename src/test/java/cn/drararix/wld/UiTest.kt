/*
 * Checks ToastUtils' text and image toasts, read back through toastText. Also checks that
 * BaseDialogFragment's template applies the MyDialog theme, hands its dialog's window to
 * initWindow, inflates getLayoutResource into the dialog and calls initView.
 */
package cn.drararix.wld

import android.os.Bundle
import android.os.Looper
import android.view.Window
import androidx.fragment.app.FragmentActivity
import cn.drararix.wld.base.BaseDialogFragment
import cn.drararix.wld.util.ToastUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** util/ToastUtils and base/BaseDialogFragment. */
@RunWith(RobolectricTestRunner::class)
class UiTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun textToastIsOneToastWithItsTextSwapped() {
        ToastUtils.showTextToast(app, "first")
        val toast = ShadowToast.getLatestToast()
        assertEquals("first", toastText())
        ToastUtils.showTextToast(app, "second")
        // The second call reuses the same Toast and swaps its text, yet each call shows it, so two
        // showings are counted.
        assertSame(toast, ShadowToast.getLatestToast())
        assertEquals("second", toastText())
        assertEquals(2, ShadowToast.shownToastCount())
    }

    @Test
    fun imageToastShowsItsPictureAndMessage() {
        ToastUtils.showImageToast(app, "saved", android.R.drawable.ic_dialog_info)
        assertEquals("saved", toastText())
        // The picture goes in as the background of the iv view.
        assertNotNull(ShadowToast.getLatestToast().view!!.findViewById<android.view.View>(R.id.iv).background)
    }

    /** The smallest dialog fragment on the template. */
    class Sample : BaseDialogFragment() {
        var window: Window? = null
        var viewInitialised = false
        /**
         * Records what the template passes in, so the test can compare it with the dialog's own
         * window.
         */
        override fun initWindow(window: Window) { this.window = window }
        override fun getLayoutResource() = R.layout.layout_toast_text
        override fun initView(savedInstanceState: Bundle?) { viewInitialised = true }
    }

    @Test
    fun dialogFragmentTemplate() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sample = Sample()
        sample.show(activity.supportFragmentManager, "sample")
        // show commits the fragment asynchronously; idling the main looper runs that commit, so
        // the dialog exists for the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.style.MyDialog, sample.theme)
        assertTrue(sample.viewInitialised)
        assertSame(sample.dialog!!.window, sample.window)
        assertNotNull(sample.dialog!!.findViewById(R.id.tv_message))
    }
}
