/*
 * Builds the saved-codes list screen. onCreate sets up the shared title bar and back arrow, then
 * reads the BarCodeGenerator folder on external storage once and keeps the ".png" names in sorted
 * order. It hands that list to MyCodesAdapter, with this activity as both the context and the
 * ClickListener. A row tap comes back through onClicked, which starts ViewCodeActivity with the
 * tapped File. The list is built only at creation, so a code saved later shows up only when the
 * screen is created again.
 */
package com.syderix.scanner.generator.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syderix.scanner.generator.Adapter.MyCodesAdapter;
import com.syderix.scanner.generator.Interface.ClickListener;
import com.syderix.scanner.generator.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the PNG codes that the generator saved under BarCodeGenerator on external storage; a tap
 * opens ViewCodeActivity on that file.
 */
public class MyCodesActivity extends AppCompatActivity implements ClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_codes);

        TextView title = findViewById(R.id.txttitle);
        title.setText("My Codes");

        ImageView imgback = findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // A missing folder lists nothing, so the screen opens with an empty list.
        ArrayList<File> files = new ArrayList<>();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "BarCodeGenerator").listFiles();
        if (saved != null) {
            // Arrays.sort orders File objects by path, and all of them sit in the same folder, so
            // the rows follow file name order; for example, "first.png" comes before
            // "second.v2.png".
            Arrays.sort(saved);
            for (File file : saved) {
                // The suffix test is case-sensitive, so a file named "a.PNG" is left out of the
                // list.
                if (file.getName().endsWith(".png")) {
                    files.add(file);
                }
            }
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new MyCodesAdapter(files, this, this));
    }

    @Override
    public void onClicked(File file) {
        Intent obj = new Intent(MyCodesActivity.this, ViewCodeActivity.class);
        // File is Serializable, so it travels as a serializable extra; MyCodesTest reads it back
        // with getSerializableExtra under the same "fileObj" key.
        obj.putExtra("fileObj", file);
        startActivity(obj);
    }
}
