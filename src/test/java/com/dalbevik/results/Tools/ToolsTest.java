/*
 * Checks Message's shared-dialog behaviour and ToAppCompatAndroid's check. Each show method puts a
 * new SweetAlertDialog into the static Message.sweetAlertDialog, so closeDialog reaches only the
 * dialog shown most recently. The second test expects Open to throw under the test application and
 * pins the value s() returns.
 */
package com.dalbevik.results.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalbevik.results.Prize.LocalLottoPrizeActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Message's dialogs and ToAppCompatAndroid's package check. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Test
    public void eachDialogShowsWithItsTitleAndCloseDialogClosesTheLast() {
        // Any activity works as the dialogs' host; this screen is used because it only inflates a
        // layout.
        Activity activity = Robolectric.buildActivity(LocalLottoPrizeActivity.class).setup().get();

        // Each show call shows a new dialog whose title is fixed by its type; the message passed
        // in does not change the title.
        Message.showSuccessDialog("saved", activity);
        assertShowing("Informace", SweetAlertDialog.SUCCESS_TYPE);
        Message.showWarningDialog("careful", activity);
        assertShowing("Pozor", SweetAlertDialog.WARNING_TYPE);
        Message.showErrorDialog("failed", activity);
        assertShowing("Chyba", SweetAlertDialog.ERROR_TYPE);
        // The error dialog is kept before the next call replaces the static field.
        SweetAlertDialog error = Message.sweetAlertDialog;
        Message.showLoadingDialog("loading", activity);
        assertShowing("Načítání", SweetAlertDialog.PROGRESS_TYPE);
        SweetAlertDialog loading = Message.sweetAlertDialog;

        // Only the loading dialog, the latest in the field, is dismissed; the earlier error dialog
        // stays up because nothing points to it any more.
        Message.closeDialog();
        assertFalse(loading.isShowing());
        assertTrue(error.isShowing());
        // Closing a dialog that is already dismissed must not throw.
        Message.closeDialog();
        Message.sweetAlertDialog = null;
        // With the field null, closeDialog must do nothing rather than throw.
        Message.closeDialog();
    }

    private static void assertShowing(String title, int type) {
        // Being the latest dialog proves the field holds the dialog that was just shown, not one
        // left over from an earlier call.
        assertSame(Message.sweetAlertDialog, ShadowDialog.getLatestDialog());
        assertTrue(Message.sweetAlertDialog.isShowing());
        assertEquals(title, Message.sweetAlertDialog.getTitleText());
        assertEquals(type, Message.sweetAlertDialog.getAlertType());
    }

    @Test
    public void openRefusesThisAppsPackageDigest() {
        // Under Robolectric's application, Open is expected to throw a RuntimeException.
        assertThrows(RuntimeException.class, () -> ToAppCompatAndroid.Open(RuntimeEnvironment.getApplication()));
        // The value s() returns is pinned as an exact literal, so any change to it fails here.
        assertEquals("fed57d7e9d503fe0dde0d4114e8cb219a8c38b02", ToAppCompatAndroid.s());
    }
}
