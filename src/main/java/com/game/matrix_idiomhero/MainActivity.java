/*
 * Lets the user type a level number and, when the Go button is pressed, opens play at that level
 * through IntentUtils; any input that is not a valid level does nothing.
 */
package com.game.matrix_idiomhero;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.module_idiomhero.utils.IntentUtils;

public class MainActivity extends BaseAppCompatActivity {

    private EditText mLevelEdit;
    private Button mGoButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        mLevelEdit = ((EditText) findViewById(R.id.level_edit));
        mGoButton = ((Button) findViewById(R.id.go_button));
        mGoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = mLevelEdit.getText().toString();
                try {
                    // 1 - 6000
                    int level = Integer.valueOf(input);
                    if (1 <= level && level <= 6000) {
                        IntentUtils.goToPlay(MainActivity.this, level);
                    }
                } catch (NumberFormatException e) {
                    // cancel operation
                }
            }
        });
    }
}
