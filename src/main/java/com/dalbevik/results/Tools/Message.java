/*
 * Shows SweetAlert dialogs of four kinds, each with a fixed Czech title and the given message, and
 * keeps the last one created in a shared static field. Each show method overwrites that field, so
 * closeDialog can only reach the most recent dialog.
 */
package com.dalbevik.results.Tools;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class Message
{
    /**
     * Null until a show method is first called; after that, the dialog created last.
     */
    public static SweetAlertDialog sweetAlertDialog;

    public static void showSuccessDialog(String message, Context context)
    {

        sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
        sweetAlertDialog.setTitleText("Informace");
        sweetAlertDialog.setContentText(message);
        sweetAlertDialog.show();
    }

    public static void showWarningDialog(String message, Context context)
    {

        sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText("Pozor");
        sweetAlertDialog.setContentText(message);
        sweetAlertDialog.show();
    }

    public static void showErrorDialog(String message, Context context)
    {
        sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
        sweetAlertDialog.setTitleText("Chyba");
        sweetAlertDialog.setContentText(message);
        sweetAlertDialog.show();
    }

    public static void showLoadingDialog(String message, Context context)
    {
        sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setTitleText("Načítání");
        sweetAlertDialog.setContentText(message);
        // Unlike the other kinds, this one cannot be dismissed with the back button, so calling
        // code has to close it, for example through closeDialog.
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.show();
    }

    public static void closeDialog()
    {
        // Does nothing if no dialog was shown yet or the last one is already closed.
        if (sweetAlertDialog != null && sweetAlertDialog.isShowing()) sweetAlertDialog.dismiss();
    }
}
