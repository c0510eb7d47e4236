/*
 * Takes a search term and hands it to SearchResultActivity under the "search" extra, then closes
 * itself; an empty entry shows the hint as a toast instead. Zero-animation transitions are applied
 * in both onCreate and finish.
 */
package com.rennodor.base.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.food.hottv16.R;
import com.rennodor.base.BaseActivity;

public class SearchOptionActivity extends BaseActivity {
    private EditText inputEdit;
    private TextView searchButton;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0,0);
        setContentView(R.layout.activity_searchoption);

        searchButton = (TextView) findViewById(R.id.search_btn);
        inputEdit = (EditText) findViewById(R.id.input_edit);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is compared as it stands after toString(), so whitespace-only input
                // counts as non-empty and is passed on unchanged.
                if(inputEdit.getText().toString() != null && !inputEdit.getText().toString().equals("")){
                    Intent intent = new Intent(SearchOptionActivity.this, SearchResultActivity.class);
                    intent.putExtra("search", inputEdit.getText().toString());
                    startActivity(intent);
                    // Finishing here means Back from the results skips this form.
                    finish();
                } else {
                    Toast.makeText(SearchOptionActivity.this, getResources().getString(R.string.search_hint), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
