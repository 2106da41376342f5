/*
 * Full-screen activity whose layout provides fragment_container, into which it places a new
 * HomeFragment only on first creation, using the platform fragment manager.
 */
package com.game.matrix_idiomhero;

import android.os.Bundle;

import com.daltedex.module_idiomhero.crosswords.activity.FullScreenBaseAppCompatActivity;
import com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment;

public class Main2Activity extends FullScreenBaseAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // A recreated activity gets its HomeFragment back from the saved state.
        if (savedInstanceState == null) {
            // commit schedules the add rather than running it at once.
            getFragmentManager().beginTransaction().add(R.id.fragment_container, new HomeFragment())
                    .commit();
        }
    }
}
