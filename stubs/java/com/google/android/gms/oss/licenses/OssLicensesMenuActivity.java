// Stand-in for com.google.android.gms.oss.licenses.OssLicensesMenuActivity (play-services-oss-licenses
// is not served): lists the open-source libraries the app is built with, titled from the intent
// extra "title" that the caller sets.
package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

public class OssLicensesMenuActivity extends AppCompatActivity {

    /**
     * In this stub the list is fixed and tapping an entry does nothing, unlike the library, which
     * builds its list from generated license metadata and opens each entry's license text.
     */
    private static final String[] LIBRARIES = {
            "AndroidX (AppCompat, ConstraintLayout, Core, Fragment, Preference, RecyclerView, Data Binding)",
            "Material Components for Android",
            "Glide",
            "RxJava",
            "RxAndroid",
            "Retrofit",
            "OkHttp",
            "Gson",
            "Socket.IO Java Client",
            "Apache Commons Lang",
            "Firebase Analytics",
            "Firebase Cloud Messaging",
            "Google Play services Tasks",
            "Facebook SDK for Android (Login)",
            "Kotlin Standard Library",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, LIBRARIES));
        setContentView(list);
    }
}
