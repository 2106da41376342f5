package com.game.matrix_idiomhero;

import android.os.Bundle;

import com.daltedex.module_idiomhero.crosswords.activity.FullScreenBaseAppCompatActivity;
import com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment;

public class Main2Activity extends FullScreenBaseAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain R.id.fragment_container before the fragment transaction below
        // runs.
        setContentView(R.layout.activity_main2);

        // Runs on every onCreate, so a recreated activity adds another HomeFragment unless saved
        // state is checked.
        getFragmentManager().beginTransaction().add(R.id.fragment_container, new HomeFragment())
                .commit();
    }
}
