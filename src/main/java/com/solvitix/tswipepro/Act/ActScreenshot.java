/*
 * Captures one frame of the display through MediaProjection on API 21 and later, saves it as a
 * PNG, posts a notification that opens it and asks the media scanner to index it. onCreate checks
 * storage permission, then requests capture consent with code 104 or opens
 * ActPermissionScreenshot. onActivityResult stops SrvMain and wires an ImageReader to a mirrored
 * virtual display; the reader listener saves the first frame and releases everything.
 * captureActive is true from consent until the save, onDestroy restarts the services only while it
 * is false, and each helper clears it before finishing on error.
 */
package com.solvitix.tswipepro.Act;

import android.Manifest.permission;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.solvitix.tswipepro.Cls.SettingsStore;
import com.solvitix.tswipepro.R;
import com.solvitix.tswipepro.Srv.SrvAccessibility;
import com.solvitix.tswipepro.Srv.SrvMain;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Locale;

public class ActScreenshot extends Activity {
    //#region properties
    private MediaProjectionManager projectionManager;
    /**
     * Built from the consent result in onActivityResult; releaseProjection nulls it, so a second
     * release skips it.
     */
    private MediaProjection mediaProjection;
    /**
     * Mirrors the default display onto imageReader's surface; released in releaseProjection.
     */
    private VirtualDisplay virtualDisplay;
    /**
     * densityDpi read in readScreenSize and handed to the virtual display.
     */
    private int screenDensity;
    private MediaProjectionCallback projectionCallback;
    /**
     * Real display size in pixels from readScreenSize; it sizes the virtual display and the
     * ImageReader and is the width the saved bitmap is cropped to.
     */
    private int screenWidth, screenHeight;
    private ImageReader imageReader;
    /**
     * Counts images delivered to the reader listener; reset to 0 before capture so that only the
     * delivery counted as 1 is saved.
     */
    private int frameCount;
    /**
     * Built once before capture starts, so the name reflects the moment consent came back, not the
     * moment the frame arrives.
     */
    private String filePath;
    /**
     * Folder from SettingsStore, or the public Pictures/Screenshot/ default. It is joined directly
     * with the file name, so a stored path needs its own trailing separator.
     */
    private String saveDirectory;
    private SettingsStore settingsStore;
    /**
     * While true, onDestroy leaves the services stopped; every error path and the successful save
     * set it back to false.
     */
    private boolean captureActive;
    //#end_region

    //#region functions private
    //Restituisce se è stato dato il permesso per salvare nella memoria pubblica
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private boolean hasStoragePermission() {
        try {
            // Below API 23 storage access is granted at install, so the method reports true; on an
            // exception the activity finishes and false is returned.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            }
            return true;
        } catch (Exception ex) {
            captureActive = false;
            finish();
            return false;
        }
    }

    //Restituisce se un servizio è in esecuzione
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private boolean isServiceRunning(Class<?> serviceClass) {
        try {
            ActivityManager manager = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));

            if (manager != null) {
                // Integer.MAX_VALUE lifts the result cap, and services are matched by fully
                // qualified class name. An exception finishes the activity and yields false.
                for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                    if (serviceClass.getName().equals(service.service.getClassName())) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            captureActive = false;
            finish();
        }
        return false;
    }

    //Trasforma una stringa da un carattere in due
    @SuppressWarnings("SameParameterValue")
    private String formatTwoDigits(int value) {
        String returnValue = String.valueOf(value);
        try {
            // Pads a single digit to two: 7 becomes "07", while 12 is returned unchanged.
            if (returnValue.length() == 1) {
                returnValue = String.format(Locale.getDefault(), "%02d", value);
            }
        } catch (Exception ex) {
            captureActive = false;
            finish();
        }
        return returnValue;
    }

    //Genera il nome del file contenente lo screenshot
    private String generateFileName() {
        String fileName = "";

        try {
            //Recupera la data del sistema
            Calendar calendar = Calendar.getInstance();
            // The name is the four-digit year followed by month, day, hour, minute and second as
            // two digits each with no separators, e.g. month 3 and second 5 become "03" and "05".
            // Two captures within one second get the same name, and the later write replaces the
            // earlier file.
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so adding 1 maps January's 0 to 1.
            int month = calendar.get(Calendar.MONTH) + 1;
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);

            //Genera il nome del file
            fileName = year
                    + formatTwoDigits(month) + formatTwoDigits(dayOfMonth)
                    + formatTwoDigits(hour) + formatTwoDigits(minute) + formatTwoDigits(second);
        } catch (Exception ex) {
            captureActive = false;
            finish();
        }
        return fileName;
    }

    //Recupera le dimensioni del desktop
    @SuppressWarnings("deprecation")
    private void readScreenSize() {
        try {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            // getRealSize, available from API 17, includes the system bars; earlier releases fall
            // back to getSize, which excludes system decorations.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(size);
            } else {
                display.getSize(size);
            }
            screenWidth = size.x;
            screenHeight = size.y;

            //Recupera densità dello schermo
            DisplayMetrics metrics = new DisplayMetrics();
            // Density comes from the same default display the size was read from.
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenDensity = metrics.densityDpi;
        } catch (Exception ex) {
            captureActive = false;
            finish();
        }
    }

    //Avvia lo screenshot
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private VirtualDisplay createVirtualDisplay() {
        try {
            // AUTO_MIRROR makes the virtual display show the default display's content, and frames
            // land on imageReader's surface. mediaProjection, imageReader and the size fields must
            // therefore be set before this call. On an exception the activity finishes and null is
            // returned.
            return mediaProjection.createVirtualDisplay(getResources().getString(R.string.app_name),
                    screenWidth, screenHeight, screenDensity,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    imageReader.getSurface(), null, null);
        } catch (Exception ex) {
            captureActive = false;
            finish();
        }
        return null;
    }

    //Riavvia i servizi che non sono in esecuzione
    private void startServices() {
        try {

            // Restores SrvMain, which stopServices halted for the capture, and SrvAccessibility,
            // each only when ActivityManager does not list it.
            Intent intentservice = new Intent(getBaseContext(), SrvMain.class);
            if (!isServiceRunning(SrvMain.class)) {
                startService(intentservice);
            }

            Intent intentservice2 = new Intent(getBaseContext(), SrvAccessibility.class);
            if (!isServiceRunning(SrvAccessibility.class)) {
                startService(intentservice2);
            }

        } catch (Exception ex) {
            captureActive = false;
            finish();
        }
    }

    //Rilascia la proiezione e il display virtuale
    private void releaseProjection() {
        try {
            // The projection classes exist only from API 21, so nothing is released on earlier
            // releases.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mediaProjection != null) {
                    // The callback is unregistered before stop so that stopping does not call
                    // MediaProjectionCallback.onStop, which would enter this method again.
                    mediaProjection.unregisterCallback(projectionCallback);
                    mediaProjection.stop();
                    mediaProjection = null;
                }
                if (virtualDisplay != null) {
                    virtualDisplay.release();
                }
                if (imageReader != null) {
                    imageReader.close();
                    // Nulling imageReader and mediaProjection makes a later call skip them.
                    imageReader = null;
                }
            }
        } catch (Exception ex) {
            captureActive = false;
            finish();
        }
    }

    //Arresta il servizio principale durante lo screenshot
    private void stopServices() {
        try {
            Intent intentservice = new Intent(getBaseContext(), SrvMain.class);
            // Only SrvMain is stopped for the capture; SrvAccessibility keeps running.
            if (isServiceRunning(SrvMain.class)) {
                stopService(intentservice);
            }
        } catch (Exception ex) {
            captureActive = false;
            finish();
        }
    }

    //#endregion

    //#region functions privates classes
    // Evento al de blocco o cancellazione del media di acquisizione
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private class MediaProjectionCallback extends MediaProjection.Callback {
        /**
         * Runs when the projection is stopped from outside this activity and frees the display and
         * the reader; it does not finish the activity.
         */
        @Override
        public void onStop() {
            try {
                releaseProjection();
            } catch (Exception ex) {
                captureActive = false;
                finish();
            }
        }
    }
    //#endregion

    //#region functions protected methods
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        //Il frammento di codice viene eseguito una volta dato l'autorizzazione allo screenshot
        if (requestCode == 104) {
            try {
                // Any other result shows a toast and finishes; captureActive is still false, so
                // onDestroy restarts the services.
                if (resultCode == Activity.RESULT_OK) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Set before stopServices so that a teardown from this point on leaves the
                        // services stopped until the save completes.
                        captureActive = true;
                        // Sends the whole task behind other apps, so the mirrored display shows
                        // what lies underneath.
                        moveTaskToBack(true);
                        stopServices();
                        readScreenSize();

                        //Recupera dalle impostazioni la cartella di salvataggio
                        saveDirectory = settingsStore.getScreenshotpath(this);

                        //Se la cartella è vuota viene inserita quella predefinita
                        if (saveDirectory.equals("") || saveDirectory.isEmpty()) {
                            // An empty setting falls back to the public Pictures/Screenshot/
                            // folder, created here if missing; a custom folder is checked only
                            // later in the listener.
                            saveDirectory = Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES)
                                    + "/Screenshot/";
                            File cartella = new File(saveDirectory);
                            //Se la cartella di salvataggio non esiste viene creata
                            if (!cartella.exists()) {
                                cartella.mkdirs();
                            }
                        }
                        // Example: the default folder ending in "/Screenshot/", plus the 14-digit
                        // stamp, plus ".png".
                        filePath = saveDirectory + generateFileName() + ".png";
                        frameCount = 0;

                        //Mette in attesa l'attività per un secondo
                        Thread.sleep(1000);
                        // Created after the one-second sleep, which blocks the calling thread. The
                        // reader holds at most one RGBA_8888 image at full screen size, so each
                        // acquired image must be closed before another frame can arrive.
                        imageReader = ImageReader.newInstance(this.screenWidth, this.screenHeight, PixelFormat.RGBA_8888, 1);
                        // The consent resultCode and data from the capture dialog become the
                        // projection.
                        mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                        projectionCallback = new MediaProjectionCallback();
                        // A null handler delivers the stop callback on the current thread's
                        // looper.
                        mediaProjection.registerCallback(projectionCallback, null);
                        // Must follow the reader and projection setup because it reads both.
                        virtualDisplay = createVirtualDisplay();
                        // A null handler runs this listener on the looper of the thread that
                        // registered it.
                        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                            @Override
                            public void onImageAvailable(ImageReader reader) {
                                try {
                                    frameCount++;
                                    Image image = reader.acquireLatestImage();

                                    if (image != null) {
                                        // Only the delivery counted as 1 is saved; any later image
                                        // is just closed to free the reader's single slot.
                                        if (frameCount == 1) {
                                            Image.Plane[] planes = image.getPlanes();
                                            ByteBuffer buffer = planes[0].getBuffer();
                                            int pixelStride = planes[0].getPixelStride();
                                            int rowStride = planes[0].getRowStride();
                                            // Rows can be wider than the screen. Example: width
                                            // 1080, pixelStride 4 and rowStride 4352 give
                                            // rowPadding 4352 − 4320 = 32 bytes, so the bitmap is
                                            // created 1080 + 32/4 = 1088 pixels wide so that
                                            // copyPixelsFromBuffer can read whole rows.
                                            int rowPadding = rowStride - pixelStride * screenWidth;

                                            //Crea bitmap
                                            Bitmap frameBitmap = Bitmap.createBitmap(
                                                    screenWidth + rowPadding / pixelStride,
                                                    screenHeight, Bitmap.Config.ARGB_8888);
                                            frameBitmap.copyPixelsFromBuffer(buffer);

                                            //Salvataggio nella memoria pubblica
                                            File cartella = new File(saveDirectory);

                                            //Se la cartella di salvataggio non esiste viene creata
                                            if (!cartella.exists()) {
                                                cartella.mkdirs();
                                            }

                                            File currentFile = new File(filePath);
                                            FileOutputStream out = new FileOutputStream(currentFile);
                                            try {
                                                //Se l'immagine è più larga dello schermo viene ritagliata
                                                if (rowPadding / pixelStride > 0) {
                                                    // With padding, the bitmap is cut back to the real
                                                    // screen width, 1088 back to 1080 in the example
                                                    // above.
                                                    Bitmap croppedBitmap = Bitmap.createBitmap(frameBitmap, 0, 0, screenWidth, screenHeight);
                                                    // PNG is lossless; the quality value 100 does not
                                                    // change the output for this format.
                                                    croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                                } else {
                                                    frameBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                                }

                                                //Salvataggio immagine
                                                out.flush();
                                            } finally {
                                                // The finally block closes the stream even when
                                                // compression throws; that exception then reaches
                                                // the catch below, which releases the projection.
                                                out.close();
                                            }
                                            // Cleared before finish so that onDestroy restarts the
                                            // services.
                                            captureActive = false;
                                            image.close();
                                            // The image is closed before releaseProjection closes
                                            // the reader that owns it.
                                            releaseProjection();

                                            //Notifica l'immagine
                                            Uri uri = FileProvider.getUriForFile(
                                                    ActScreenshot.this,
                                                    "com.solvitix.tswipepro.provider",
                                                    currentFile
                                            );
                                            // Views the saved file through a FileProvider content
                                            // URI, whose authority must match a provider declared
                                            // for the app; FLAG_GRANT_READ_URI_PERMISSION lets the
                                            // viewer read it.
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.setDataAndType(uri, "image/*");
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                            // Wraps the viewing intent so that tapping the
                                            // notification opens the screenshot.
                                            PendingIntent pIntent = PendingIntent.getActivity(
                                                    getApplicationContext(),
                                                    0,
                                                    intent,
                                                    0
                                            );

                                            // A null manager means the notification is skipped,
                                            // but the scan and finish still happen.
                                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification;

                                            //Preapara la notifica a videata di blocco
                                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                // From API 26 every notification needs a channel;
                                                // the channel id passed here must match the one
                                                // registered below.
                                                Notification.Builder builder = new Notification.Builder(
                                                        getBaseContext(),
                                                        "com.solvitix.tswipepro.notificationchannelid.screenshot"
                                                );
                                                builder.setContentTitle(getResources().getString(R.string.str_notificationtitle_actscreenshot));
                                                builder.setContentText(getResources().getString(R.string.str_notification_actscreenshot));
                                                builder.setContentIntent(pIntent);
                                                builder.setOngoing(false);
                                                builder.setWhen(System.currentTimeMillis());
                                                builder.setShowWhen(true);
                                                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
                                                builder.setSmallIcon(R.drawable.icn_action_screenshot);
                                                builder.setColor(ContextCompat.getColor(ActScreenshot.this, R.color.colorAccent));
                                                builder.setAutoCancel(true);
                                                builder.setChannelId("com.solvitix.tswipepro.notificationchannelid.screenshot");

                                                CharSequence name = getResources().getString(R.string.str_notificationtitle_actscreenshot);
                                                String description = getResources().getString(R.string.str_notificationtitle_actscreenshot);
                                                // Importance is raised to high before the channel is
                                                // registered, so the value given to the constructor
                                                // is never used. Once a channel exists,
                                                // createNotificationChannel does not change its
                                                // importance.
                                                NotificationChannel notificationChannel = new NotificationChannel("com.solvitix.tswipepro.notificationchannelid.screenshot", name, NotificationManager.IMPORTANCE_NONE);
                                                notificationChannel.setDescription(description);
                                                notificationChannel.enableLights(true);
                                                notificationChannel.enableVibration(true);
                                                notificationChannel.setShowBadge(false);
                                                notificationChannel.setBypassDnd(false);
                                                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                                                notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);

                                                if (notificationManager != null) {
                                                    notificationManager.createNotificationChannel(notificationChannel);

                                                    notification = builder.build();
                                                    // The fixed id 2 makes each new screenshot replace
                                                    // the previous notification.
                                                    notificationManager.notify(2, notification);
                                                }
                                            } else {
                                                //Prepara la notifica
                                                Notification.Builder builder = new Notification.Builder(getBaseContext());
                                                builder.setContentTitle(getResources().getString(R.string.str_notificationtitle_actscreenshot));
                                                builder.setContentText(getResources().getString(R.string.str_notification_actscreenshot));
                                                builder.setContentIntent(pIntent);
                                                // Before API 26, priority on the notification itself
                                                // sets how prominently it shows.
                                                builder.setPriority(Notification.PRIORITY_MAX);
                                                builder.setOngoing(false);
                                                builder.setWhen(System.currentTimeMillis());
                                                builder.setShowWhen(true);
                                                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
                                                builder.setSmallIcon(R.drawable.icn_action_screenshot);
                                                builder.setColor(ContextCompat.getColor(ActScreenshot.this, R.color.colorAccent));
                                                builder.setAutoCancel(true);

                                                if (notificationManager != null) {
                                                    notification = builder.build();
                                                    notificationManager.notify(2, notification);
                                                }
                                            }

                                            //Notifica alla galleria dello smartphone la creazione dello screenshot
                                            Uri fileUri = Uri.fromFile(currentFile);
                                            // Asks the media scanner to index the file, so it
                                            // appears in gallery apps.
                                            Intent scanIntent = new Intent(
                                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                                            sendBroadcast(scanIntent);

                                            //Invia nuovamente la richiesta di scansione del file
                                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));

                                            //Chiude l'attività dopo lo screenshot
                                            finish();
                                        } else {
                                            image.close();
                                        }
                                    }
                                } catch (Exception ex) {
                                    captureActive = false;
                                    releaseProjection();
                                    finish();
                                }
                            }
                        }, null);
                    }
                } else {
                    // Consent was refused, so nothing was stopped and the activity closes.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } catch (Exception ex) {
                captureActive = false;
                finish();
            }
        }
    }

    //Richiede la creazione di uno screenshot
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //#region inizialize var
        try {
            //Carica il metodo di salvataggio
            settingsStore = new SettingsStore();
            captureActive = false;

            //Scatta la foto
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Capture only happens from API 21, and storage is checked first because the frame
                // is written to a file.
                if (hasStoragePermission()) {
                    projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    if (projectionManager != null) {
                        // Opens the system capture consent dialog; the answer arrives in
                        // onActivityResult with code 104.
                        startActivityForResult(projectionManager.createScreenCaptureIntent(), 104);
                    } else {
                        captureActive = false;
                        finish();
                    }
                } else {
                    // Without storage permission the user is sent to ActPermissionScreenshot;
                    // captureActive stays false, so the services restart on destroy.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                    Intent avviopermesso = new Intent(getBaseContext(), ActPermissionScreenshot.class);
                    startActivity(avviopermesso);
                    finish();
                }
            }
        } catch (Exception ex) {
            captureActive = false;
            finish();
        }
        //#end_region
    }

    public void onDestroy() {
        super.onDestroy();
        try {
            // While a capture is pending, SrvMain stays stopped until the listener clears
            // captureActive and finishes.
            if (!captureActive) {
                startServices();
            }
        } catch (Exception ex) {
            finish();
        }
    }
    //#endregion
}
