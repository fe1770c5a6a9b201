package com.taldavo.android.member.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.taldavo.android.member.R;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Utility class to download PDF files and open them in a PDF capable app.
 */

@SuppressWarnings({"WeakerAccess", "unused"})
public class PDFTools {

    private static final String HTML_MIME_TYPE = "text/html"; // HTML MIME type
    private static final String PDF_MIME_TYPE = "application/pdf"; // PDF MIME type
    private static final String GOOGLE_DRIVE_PDF_READER_PREFIX = "http://drive.google.com/viewer?url=";

    private static final String TAG = "PDFTools";

    /**
     * Downloads the PDF at the given URL unless it was already downloaded, then opens it.
     *
     * @param pdfFileUri URL of the PDF file to open.
     */
    public static void downloadAndOpenPDF(final Activity activity, String pdfFileUri) {

        String fn = "";
        try {
            fn = new GetFileInfo().execute(pdfFileUri).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        if (fn == null || fn.isEmpty()) {
            return;
        }
        File outputFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fn);
        final Uri tempUri = FileProvider.getUriForFile(activity, activity.getPackageName()
                + ".provider", outputFile);
        Log.e(TAG, "File Path:" + outputFile);
        if(outputFile.exists()){

            openPDF(activity,tempUri);

        }else{
            final CustomIndeterminate progress = new CustomIndeterminate(activity);
            progress.show();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(pdfFileUri));
            request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, fn);

            final DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);

            // create a receiver that will receive notification that download has completed
            final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if(!progress.isShowing()) return;
                    context.unregisterReceiver(this); // once received, no more need to hear it, so immediately un-register.
                    progress.dismiss();
                    long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                    // Open the file if the download was successful.
                    DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
                    Cursor c = dm.query(query);
                    if (c.moveToFirst()) {
                        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            openPDF(activity,tempUri);
                        }
                    }
                    c.close();
                }
            };

            // register the receiver for notification of the completed download
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(broadcastReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
            } else {
                activity.registerReceiver(broadcastReceiver,
                        new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            }

            // enqueue the download request.
             dm.enqueue(request);
        }

    }

    static class GetFileInfo extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... arg0) {
            String fileName = null;
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(arg0[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                urlConnection.setInstanceFollowRedirects(false);
                // take the file name from the Content-Disposition header if present
                if(urlConnection.getHeaderField("Content-Disposition")!=null
                        && urlConnection.getHeaderField("Content-Disposition").contains("filename=")){
                    fileName = urlConnection.getHeaderField("Content-Disposition").
                            split("filename=")[1].replace("filename=", "").replace("\"", "").trim();
                    fileName = new File(fileName.replace('\\', '/')).getName();
                    if (fileName.isEmpty() || fileName.equals(".") || fileName.equals("..")) {
                        fileName = "download.pdf";
                    }
                }else{
                    fileName = "download.pdf";
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                fileName = null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return fileName;
        }
        protected void onPostExecute(String temp) {
            super.onPostExecute(temp);
        }

    }


    /**
     * Check if the device has a PDF capable application for opening the PDF file.
     *
     * @param context used to determine if a PDF capable app is available.
     * @return true id the device has a PDF capable app.
     */
    public static boolean isPDFSupported(Activity context) {
        // create an intent that opens a PDF file
        final Intent testIntent = ShareCompat.IntentBuilder.from(context)
                .getIntent()
                .setAction(Intent.ACTION_VIEW)
                .setType(PDF_MIME_TYPE);

        // get a list to see if any applications can respond to the intent.
        final PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Open the PDF file based on the its Uri.
     *
     * @param pdfFileUri Uri to PDF file to open.
     */
    public static final void openPDF(Activity activity, Uri pdfFileUri) {

        Intent intent = ShareCompat.IntentBuilder.from(activity)
                .setStream(pdfFileUri)
                .setType(PDF_MIME_TYPE)
                .getIntent()
                .setAction(Intent.ACTION_VIEW)
                .setDataAndType(pdfFileUri, PDF_MIME_TYPE)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if (AndroidUtils.isIntentAvailable(activity, intent)) {
            activity.startActivity(intent);
        } else {
            CustomAlertDialogFragment.showSimpleDialog((FragmentActivity) activity, "error_messages", R.string.pdf_unsupported_text);
        }
    }
}
