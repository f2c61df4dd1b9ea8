package mobi.branelio.brainchallenge.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import mobi.branelio.brainchallenge.R;
import mobi.branelio.brainchallenge.db.AdaptiveTrainingDB;
import mobi.branelio.brainchallenge.db.PlanificationDB;
import mobi.branelio.brainchallenge.db.RankDB;
import mobi.branelio.brainchallenge.db.UserDB;
import mobi.branelio.brainchallenge.models.StimulusInteractiveRequest;
import mobi.branelio.brainchallenge.models.data.PlanificationData;
import mobi.branelio.brainchallenge.models.data.RankData;
import mobi.branelio.brainchallenge.models.data.UserData;
import mobi.branelio.stimulus.StimulusInteractiveActivity;

/**
 * Lazily created singleton with double-checked locking. The volatile field makes the published
 * instance visible to other threads.
 */
public class Helpers {

    private static volatile Helpers instance = null;

    private Helpers() {
    }

    //get singleton instance
    public static Helpers getInstance() {
        if (instance == null) {
            synchronized (Helpers.class) {
                if (instance == null) {
                    instance = new Helpers();
                }
            }
        }
        return instance;
    }

    //Check email
    public boolean isValidEmail(EditText editText) {
        boolean res = true;

        // On failure, focus moves to the field holding the wrong input.
        if (!Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString()).matches()) {
            res = false;
            editText.requestFocus();
        }

        return res;
    }

    //Check if the mail is in lower case
    public boolean isLowerCaseMail(EditText editText) {
        boolean res = true;
        String mail = editText.getText().toString();

        // toLowerCase uses the device's default locale.
        if (!mail.equals(mail.toLowerCase())) {
            res = false;
        }

        return res;
    }

    //Check if the password is not empty
    public boolean isValidPassword(EditText editText) {
        boolean res = true;

        // Only an empty string fails; whitespace passes.
        if (editText.getText().toString().equals("")) {
            res = false;
            editText.requestFocus();
        }

        return res;
    }

    //Check if the password and the repeated password are the same
    public boolean isValidPassword(EditText editText, EditText editTextConfirm) {
        boolean res = true;

        // The comparison is case-sensitive, and on a mismatch focus goes to the first field.
        if (!editText.getText().toString().equals(editTextConfirm.getText().toString())) {
            res = false;
            editText.requestFocus();
        }

        return res;
    }

    //Encode the bitmap to base64
    public static String encodeTobase64(Bitmap image) {
        // Center-cropped to 350x350 before encoding. If cropping fails, the result is an empty
        // string.
        Bitmap croppedImage = scaleCenterCrop(image, 350, 350);
        String imageEncoded = "";
        if (null != croppedImage) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument has no effect.
            croppedImage.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] byteArrayImage = baos.toByteArray();
            imageEncoded = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
        }
        return imageEncoded;
    }

    //Decode from base64 to bitmap
    public static Bitmap decodeBase64(String input) {
        // Flag 0 equals Base64.DEFAULT. decodeByteArray returns null when the bytes are not an
        // image.
        byte[] decodedBytes = Base64.decode(input, 0);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    //Decode the image uri to bitmap
    public static Bitmap decodeImageUri(Uri imageUri, Context context) throws IOException {
        // Decode image size
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels. The stream is then
        // opened again for the real decode.
        options.inJustDecodeBounds = true;
        try (InputStream bounds = context.getContentResolver().openInputStream(imageUri)) {
            BitmapFactory.decodeStream(bounds, null, options);
        }

        // The new size we want to scale to
        final int REQUIRED_SIZE = 350;

        // Find the correct scale value. It should be the power of 2.
        int width_tmp = options.outWidth, height_tmp = options.outHeight;
        int scale = 1;
        // Halves while both halves stay at least 350. For example, 1600x1200 gives scale 2 and
        // decodes at 800x600, since the next halving would reach 300.
        while (true) {
            if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // Decode with inSampleSize
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = scale;
        try (InputStream image = context.getContentResolver().openInputStream(imageUri)) {
            return BitmapFactory.decodeStream(image, null, options2);
        }
    }

    //Scale the bitmap with a center crop
    private static Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
        // Parameters are height then width. Callers here pass 350 for both.
        Bitmap dest = null;

        try {
            int sourceWidth = source.getWidth();
            int sourceHeight = source.getHeight();

            // Compute the scaling factors to fit the new height and width, respectively.
            // To cover the final image, the final scaling will be the bigger
            // of these two.
            float xScale = (float) newWidth / sourceWidth;
            float yScale = (float) newHeight / sourceHeight;
            float scale = Math.max(xScale, yScale);

            // Now get the size of the source bitmap when scaled
            float scaledWidth = scale * sourceWidth;
            float scaledHeight = scale * sourceHeight;

            // Let's find out the upper left coordinates if the scaled bitmap
            // should be centered in the new size give by the parameters
            float left = (newWidth - scaledWidth) / 2;
            // Example: 700x350 into 350x350 gives scale 1.0 and left -175, so the middle 350
            // columns remain.
            float top = (newHeight - scaledHeight) / 2;

            // Finally, we create a new bitmap of the specified size and draw our new,
            // scaled bitmap onto it.
            dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
            Canvas canvas = new Canvas(dest);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            matrix.postTranslate(left, top);
            canvas.drawBitmap(source, matrix, null);
        } catch (Exception e) {
            // Any failure, including a null source, yields null, which encodeTobase64 turns into
            // an empty string.
            dest = null;
            Log.e("scaleCenterCrop", "Error: " + e.getMessage());
        }


        return dest;
    }

    //Check if the device has internet connection
    public boolean isConnectingToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            // Any network in CONNECTED state counts; actual internet reachability is not tested.
            NetworkInfo[] info = cm.getAllNetworkInfo();

            if (info != null) {
                for (NetworkInfo i : info) {
                    if (i.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    //Get a String from a resource
    public String getStringResourceByName(Context context, String aString) {
        String packageName = context.getPackageName();
        int resId = context.getResources().getIdentifier(aString, "string", packageName);

        // When no string resource has this name, the name itself is returned and may appear as
        // text.
        if (resId != 0) {
            return context.getString(resId);
        } else {
            return aString;
        }
    }

    //Load a spinner with the adapter specified
    public void LoadSpinner(Context context, Spinner spinner, String[] items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spinner_item, items) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView;
                // The first item is hidden in the drop-down list
                if (position == 0) {
                    // Position 0 still shows in the closed spinner, so it serves as a placeholder
                    // there.
                    TextView textView = new TextView(getContext());
                    mView = textView;
                    textView.setHeight(0);
                    textView.setVisibility(View.GONE);
                } else {
                    // Passing null instead of convertView keeps the hidden row from being reused
                    // for a visible item.
                    mView = super.getDropDownView(position, null, parent);
                }

                parent.setVerticalScrollBarEnabled(false);
                return mView;
            }
        };

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    //Check if the stimulus session is launched or not
    public boolean isSessionLaunched(Context context) {
        boolean res = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();

        if (procInfos != null) {
            for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                // The session counts as launched only while a process named package +
                // ":StimulusInteractiveActivity" is running.
                if (procInfo.processName.equalsIgnoreCase(context.getPackageName() + ":StimulusInteractiveActivity")) {
                    res = true;
                    break;
                }
            }
        }

        return res;
    }

    /**
     * Multiplies (1.5 - 3/(2i)) for i = 2..exercises, then returns 1.6129 * sqrt(score * product *
     * exercises). Example: 2 exercises and score 100 give product 0.75, sqrt(150) ≈ 12.25, result
     * ≈ 19.75.
     */
    public static float calculatePS(int score, int exercises){
        float coff = 1;

        for(int i=2;i<=exercises;i++){
            float ai = 1.5f- (3.0f/(2*i));
            coff = coff*ai;
        }
        float rowScore = (float) Math.sqrt(score*coff*exercises);
        return 1.6129f*rowScore;
    }

    public int calculateRank(Context context, int score){
        // Picks the highest rank id whose minimum score is met, in any list order. Returns 1 when
        // none qualify.
        int actualRank = 1;

        RankDB rankDB = new RankDB(context);

        for(RankData rd : rankDB.getAllRanksData()){
            actualRank = (rd.getMinScore() <= score && rd.getIdRank() > actualRank) ?  rd.getIdRank() : actualRank;
        }

        return actualRank;
    }

    //Launch the user's planning in the exercise engine, skipping the tests already executed
    public void lanzarPlanificacion(Context context, int id_user, int executedTests){
        PlanificationData planificacion = null;

        // Acceder a la planificación del usuario
        UserDB user = new UserDB(context);
        // The user is reloaded from the database so that the planification written just before
        // this call is the one launched.
        UserData usuario = user.getUserData(id_user);

        // Obtener la planificacion del usuario
        PlanificationDB planificationDB = new PlanificationDB(context);
        if(usuario != null){
            int idPlanificacion = usuario.getIdPlanificacion();
            // Only a positive planification id is looked up. Otherwise planificacion stays null
            // and the error toast is shown.
            if(idPlanificacion>0) {
                planificacion = planificationDB.getPlanificationData(idPlanificacion);
            }
        }

        if(planificacion!=null) {
            StimulusInteractiveRequest request = new StimulusInteractiveRequest();
            request.setIdUser(id_user);
            request.setPlanningTime(planificacion.getTiempoSesion());
            request.setIdPlanning(planificacion.getIdPlanificacion());
            request.setSelfAdministeredTime(planificacion.getTiempoAutoadministrado());
            request.setExecutedTests(executedTests);

            Gson gson = new Gson();
            int[] ejercicios = gson.fromJson(planificacion.getEjercicios(), int[].class);
            // Si no existe un valor en los niveles seleccionados, el nivel será el adaptativo
            int[] niveles = new int[ejercicios.length];
            // Recorrer la planificacion para poner los niveles a -1

            for (int i = 0; i < ejercicios.length; i++) {
                // The array keeps the same length as ejercicios so both lists stay parallel in the
                // request.
                niveles[i] = -1;
            }

            request.setPlanifiedTests(ejercicios);
            request.setPlanifiedLevels(niveles);

            AdaptiveTrainingDB adptdb = new AdaptiveTrainingDB(context);
            int[] adaptativelevels = adptdb.getAdaptiveLevelList(request.getIdUser());

            for (int i = 0; i < adaptativelevels.length; i++) {
                // Keys are adaptativeLevel0 to adaptativeLevelN-1, indexed by position in the
                // list. commit() writes synchronously, so the values are stored before the game
                // activity starts at the end of this method.
                context.getSharedPreferences("SharedPreferencesCocos2dX", Context.MODE_MULTI_PROCESS).edit().putInt("adaptativeLevel" + String.valueOf(i), adaptativelevels[i]).commit();
            }

            int[] tendencias = adptdb.getAdaptiveTrendList(request.getIdUser());
            for (int i = 0; i < tendencias.length; i++) {
                context.getSharedPreferences("SharedPreferencesCocos2dX", Context.MODE_MULTI_PROCESS).edit().putInt("adaptativeTrend" + String.valueOf(i), tendencias[i]).commit();
            }

            String json = gson.toJson(request);

            // The game reads the whole request as JSON under the key "Planning", in the same
            // preferences file as the adaptive levels and trends.
            context.getSharedPreferences("SharedPreferencesCocos2dX", Context.MODE_MULTI_PROCESS).edit().putString("Planning", json).commit();

            Intent intent = new Intent(context, StimulusInteractiveActivity.class);
            intent.putExtra("package", context.getPackageName());
            context.startActivity(intent);

        } else {
            // No se ha podido lanzar la Activity por error al acceder a datos
            Toast.makeText(context,R.string.error, Toast.LENGTH_SHORT).show();
        }
    }
}
