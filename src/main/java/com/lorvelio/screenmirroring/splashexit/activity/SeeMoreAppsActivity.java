package com.lorvelio.screenmirroring.splashexit.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvelio.screenmirroring.R;
import com.lorvelio.screenmirroring.splashexit.adapter.RecommandAppAdapter;

/**
 * Grid of all the recommended apps, opened by the "see more" tile of SplashAppAdapter. It shows
 * BackActivity's static lists as they are when it opens (empty until the exit screen filled them).
 */
public class SeeMoreAppsActivity extends AppCompatActivity {
    RecyclerView recycler_more_apps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_more_apps);
        recycler_more_apps = findViewById(R.id.recycler_more_apps);
        recycler_more_apps.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        recycler_more_apps.setAdapter(new RecommandAppAdapter(this, BackActivity.listUrl, BackActivity.listIcon, BackActivity.listName));
    }
}
