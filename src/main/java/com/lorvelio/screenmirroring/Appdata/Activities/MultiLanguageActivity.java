/*
 * Shows a one-column list of language names. A tap on row N runs case N of a switch, which picks a
 * language code. That code goes under the "mylang" key, with an "arab" flag that is "yes" only for
 * Arabic, and both are committed to the private preferences file at once. The same locale is then
 * put into this app's Resources configuration before MainActivity starts. So the row order in
 * populateLanguages and the case numbers in LanguageClickListener must stay in step. Back, from
 * the system key or the on-screen back view, leads to Main2Activity instead.
 */
package com.lorvelio.screenmirroring.Appdata.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvelio.screenmirroring.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lets the user pick an app language from a fixed list, stores the choice in the "mypref"
 * preferences and restarts into MainActivity with the new locale applied.
 */
public class MultiLanguageActivity extends AppCompatActivity {

    /**
     * onCreate overwrites this with the device default locale's language code, so "en" only holds
     * before onCreate runs. It is never read back from the saved "mylang" value.
     */
    String languageCode = "en";
    SharedPreferences preferences;
    /**
     * One editor is made in onCreate and reused by every tap. Each case puts two strings and
     * commits them together.
     */
    SharedPreferences.Editor preferencesEditor;
    List<String> languages;
    RecyclerView recyclerView;
    LanguageAdapter adapter;
    /**
     * The switch in LanguageClickListener sets this, and the lines right after the switch read it.
     * A position that matches no case leaves the value from the previous tap, or null if there was
     * none.
     */
    Locale selectedLocale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_language);
        // Full-screen mode hides the status bar while the list is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        recyclerView = findViewById(R.id.recycler_view);
        // For example, a device set to French gives "fr" here. This is what LanguageAdapter
        // receives, not the stored choice.
        languageCode = Locale.getDefault().getLanguage();
        // The file name must match wherever "mylang" and "arab" are read; MODE_PRIVATE keeps the
        // file to this app.
        preferences = getSharedPreferences("mypref", MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        findViewById(R.id.back).setOnClickListener(new BackClickListener());
        populateLanguages();
        // A span count of 1 with vertical orientation gives a plain single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new LanguageAdapter(languages, languageCode);
        recyclerView.setAdapter(adapter);
        // Row taps come through RecyclerTouchListener, which passes the adapter position that the
        // switch below keys on.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(MultiLanguageActivity.this,
                new LanguageClickListener()));
    }

    /**
     * Index order is the contract with LanguageClickListener: entry i here must be case i there.
     * For example, "English" at index 4 maps to case 4 and "en". The 31 entries cover indices 0 to
     * 30.
     */
    public void populateLanguages() {
        languages = new ArrayList<>();
        languages.add("Arabic");
        languages.add("Croatian");
        languages.add("Czech");
        languages.add("Dutch");
        languages.add("English");
        languages.add("Filipino");
        languages.add("French");
        languages.add("German");
        languages.add("Gujarati");
        languages.add("Hindi");
        languages.add("Indonesian");
        languages.add("Italian");
        languages.add("Kannada");
        languages.add("Korean");
        languages.add("Malay");
        languages.add("Malayalam");
        languages.add("Marathi");
        languages.add("Polish");
        languages.add("Portuguese");
        languages.add("Russian");
        languages.add("Serbian");
        languages.add("Slovak");
        languages.add("Slovenian");
        languages.add("Spanish");
        languages.add("Swedish");
        languages.add("Tamil");
        languages.add("Telugu");
        languages.add("Thai");
        languages.add("Turkish");
        languages.add("Urdu");
        languages.add("Vietnamese");

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then Main2Activity is opened. The back view
        // and the system back key both end up here.
        super.onBackPressed();
        startActivity(new Intent(MultiLanguageActivity.this, Main2Activity.class));
        finish();
    }

    /**
     * Sends the on-screen back view through onBackPressed, so both back paths share the same
     * navigation.
     */
    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    /**
     * Maps a tapped row to a locale, persists the choice, applies it to this app's resources and
     * moves on to MainActivity.
     */
    class LanguageClickListener implements RecyclerTouchListener.ClickListener {

        @Override
        public void onClick(View view, int position) {

            // The position comes from getChildAdapterPosition, which can be -1
            // (RecyclerView.NO_POSITION) for a row being removed. That value matches no case.
            switch (position) {

                //Arabic
                case 0:
                    // Arabic is the only case that writes "arab" as "yes". Every other case writes
                    // "no", so switching away from Arabic resets the flag.
                    selectedLocale = new Locale("ar");
                    preferencesEditor.putString("arab", "yes");
                    preferencesEditor.putString("mylang", "ar");
                    // commit() writes synchronously, so both values are in the file before the
                    // configuration change and the screen switch below.
                    preferencesEditor.commit();
                    break;

                //Croatian
                case 1:
                    selectedLocale = new Locale("hr");
                    preferencesEditor.putString("arab", "no");
                    preferencesEditor.putString("mylang", "hr");
                    preferencesEditor.commit();
                    break;


                //Czech
                case 2:
                    selectedLocale = new Locale("cs");
                    preferencesEditor.putString("arab", "no");
                    preferencesEditor.putString("mylang", "cs");
                    preferencesEditor.commit();
                    break;

                //Dutch
                case 3:
                    selectedLocale = new Locale("nl");
                    preferencesEditor.putString("arab", "no");
                    preferencesEditor.putString("mylang", "nl");
                    preferencesEditor.commit();
                    break;

                //English
                case 4:
                    selectedLocale = new Locale("en");
                    preferencesEditor.putString("arab", "no");
                    preferencesEditor.putString("mylang", "en");
                    preferencesEditor.commit();
                    break;

                //Filipino
                case 5:
                    // Filipino uses the three-letter code "fil" both for the Locale and for the
                    // stored value.
                    selectedLocale = new Locale("fil");
                    preferencesEditor.putString("arab", "no");
                    preferencesEditor.putString("mylang", "fil");
                    preferencesEditor.commit();
                    break;

                //French
                case 6:
                    selectedLocale = new Locale("fr");
                    preferencesEditor.putString("arab", "no");
                    preferencesEditor.putString("mylang", "fr");
                    preferencesEditor.commit();
                    break;

                //German
                case 7:
                    selectedLocale = new Locale("de");
                    preferencesEditor.putString("arab", "no");
                    preferencesEditor.putString("mylang", "de");
                    preferencesEditor.commit();
                    break;

                //Gujarati
                case 8:
                    selectedLocale = new Locale("gu");
                    preferencesEditor.putString("arab", "no");
                    preferencesEditor.putString("mylang", "gu");
                    preferencesEditor.commit();
                    break;

                //Hindi
                case 9:
                    selectedLocale = new Locale("hi");
                    preferencesEditor.putString("arab", "no");
                    preferencesEditor.putString("mylang", "hi");
                    preferencesEditor.commit();
                    break;


                 //Indonesian
                case 10:
                    // Row 10, "Indonesian", stores "in" as both the Locale language and the
                    // "mylang" value.
                    selectedLocale = new Locale("in");
                    preferencesEditor.putString("arab", "no");
                    preferencesEditor.putString("mylang", "in");
                    preferencesEditor.commit();
                    break;
                //Italian
                case 11:
                    selectedLocale = new Locale("it");
                    preferencesEditor.putString("arab", "no");
                    preferencesEditor.putString("mylang", "it");
                    preferencesEditor.commit();
                    break;

                //Kannada
                case 12:
                    selectedLocale = new Locale("kn");
                    preferencesEditor.putString("arab", "no");
                    preferencesEditor.putString("mylang", "kn");
                    preferencesEditor.commit();
                    break;

                //Korean
                case 13:
                    selectedLocale = new Locale("ko");
                    preferencesEditor.putString("arab", "no");
                    preferencesEditor.putString("mylang", "ko");
                    preferencesEditor.commit();
                    break;


                //Malay
                case 14:
                    selectedLocale = new Locale("ms");
                    preferencesEditor.putString("arab", "no");
                    preferencesEditor.putString("mylang", "ms");
                    preferencesEditor.commit();
                    break;

                //Malayalam
                case 15:
                    selectedLocale = new Locale("ml");
                    preferencesEditor.putString("arab", "no");
                    preferencesEditor.putString("mylang", "ml");
                    preferencesEditor.commit();
                    break;


                //Marathi
                case 16:
                    selectedLocale = new Locale("mr");
                    preferencesEditor.putString("arab", "no");
                    preferencesEditor.putString("mylang", "mr");
                    preferencesEditor.commit();
                    break;


                //Polish
                case 17:
                    selectedLocale = new Locale("pl");
                    preferencesEditor.putString("arab", "no");
                    preferencesEditor.putString("mylang", "pl");
                    preferencesEditor.commit();
                    break;

                //Portuguese
                case 18:
                    selectedLocale = new Locale("pt");
                    preferencesEditor.putString("arab", "no");
                    preferencesEditor.putString("mylang", "pt");
                    preferencesEditor.commit();
                    break;


                //Russian
                case 19:
                    selectedLocale = new Locale("ru");
                    preferencesEditor.putString("arab", "no");
                    preferencesEditor.putString("mylang", "ru");
                    preferencesEditor.commit();
                    break;

                //Serbian
                case 20:
                    selectedLocale = new Locale("sr");
                    preferencesEditor.putString("arab", "no");
                    preferencesEditor.putString("mylang", "sr");
                    preferencesEditor.commit();
                    break;

                //Slovak
                case 21:
                    selectedLocale = new Locale("sk");
                    preferencesEditor.putString("arab", "no");
                    preferencesEditor.putString("mylang", "sk");
                    preferencesEditor.commit();
                    break;

                //Slovenian
                case 22:
                    selectedLocale = new Locale("sl");
                    preferencesEditor.putString("arab", "no");
                    preferencesEditor.putString("mylang", "sl");
                    preferencesEditor.commit();
                    break;

                //Spanish
                case 23:
                    selectedLocale = new Locale("es");
                    preferencesEditor.putString("arab", "no");
                    preferencesEditor.putString("mylang", "es");
                    preferencesEditor.commit();
                    break;

                //Swedish
                case 24:
                    selectedLocale = new Locale("sv");
                    preferencesEditor.putString("arab", "no");
                    preferencesEditor.putString("mylang", "sv");
                    preferencesEditor.commit();
                    break;

                //Tamil
                case 25:
                    selectedLocale = new Locale("ta");
                    preferencesEditor.putString("arab", "no");
                    preferencesEditor.putString("mylang", "ta");
                    preferencesEditor.commit();
                    break;


                //Telugu
                case 26:
                    selectedLocale = new Locale("te");
                    preferencesEditor.putString("arab", "no");
                    preferencesEditor.putString("mylang", "te");
                    preferencesEditor.commit();
                    break;


                //Thai
                case 27:
                    selectedLocale = new Locale("th");
                    preferencesEditor.putString("arab", "no");
                    preferencesEditor.putString("mylang", "th");
                    preferencesEditor.commit();
                    break;


                //Turkish
                case 28:
                    selectedLocale = new Locale("tr");
                    preferencesEditor.putString("arab", "no");
                    preferencesEditor.putString("mylang", "tr");
                    preferencesEditor.commit();
                    break;

                //Urdu
                case 29:
                    selectedLocale = new Locale("ur");
                    preferencesEditor.putString("arab", "no");
                    preferencesEditor.putString("mylang", "ur");
                    preferencesEditor.commit();
                    break;

                //Vietnamese
                case 30:
                    selectedLocale = new Locale("vi");
                    preferencesEditor.putString("arab", "no");
                    preferencesEditor.putString("mylang", "vi");
                    preferencesEditor.commit();
                    break;


            }

            Resources resources = getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            // This edits the Configuration held by this app's Resources in place, and
            // updateConfiguration applies it with the current display metrics. For example,
            // tapping row 6 makes later string lookups resolve from French resources where they
            // exist.
            configuration.locale = selectedLocale;
            resources.updateConfiguration(configuration, displayMetrics);
            // MainActivity is started after the update so its layouts are inflated with the new
            // locale. This screen then finishes instead of staying on the back stack.
            startActivity(new Intent(MultiLanguageActivity.this, MainActivity.class));
            finish();

        }

    }

}
