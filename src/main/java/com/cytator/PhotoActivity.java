/*
 * Shows the image at URI extra "photo" under a 删除 button. Pressing the button sets RESULT_OK and
 * finishes, which MainActivity takes as the confirmation. Leaving with back gives RESULT_CANCELED.
 */
package com.cytator;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 查看图片: shows extra "photo"; the 删除 button answers RESULT_OK.
 */
public class PhotoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button delete = new Button(this);
        delete.setText("删除");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        ImageView image = new ImageView(this);
        // The extra must be present, because Uri.parse fails on null.
        image.setImageURI(Uri.parse(getIntent().getStringExtra("photo")));
        layout.addView(delete);
        // Height 0 with weight 1 gives the image all the height left below the button.
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }
}
