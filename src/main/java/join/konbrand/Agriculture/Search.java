/*
 * Lists the lesson titles read from Titles.txt, one per line, and narrows the list as the user
 * types. The adapter filters its own copy of the rows, while Titles keeps the full list in file
 * order. A tapped row is mapped back to its place in Titles, and that index is passed to showTxt
 * as the "NumberX" extra.
 */
package join.konbrand.Agriculture;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

/** The lesson list, narrowed by the search words; a tapped title opens in showTxt. */
public class Search extends AppCompatActivity {
    private EditText txtSearch;
    private ListView lvTitles;
    private ArrayAdapter<String> adapter;
    private List<String> Titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        txtSearch = (EditText) findViewById(R.id.txtSearch);
        lvTitles = (ListView) findViewById(R.id.lvTitles);

        // String.split drops trailing empty strings, so a final newline adds no blank title, but a
        // file with "\r\n" line ends would leave "\r" at the end of each title.
        Titles = Arrays.asList(showTxt.readFile(this, "Titles.txt").split("\n"));
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Titles);
        lvTitles.setAdapter(adapter);

        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ArrayAdapter's filter keeps titles whose text, or any word after a space, starts
                // with the typed prefix, ignoring case; for example, "water" keeps only "Watering
                // crops". The results are applied later, not during this call.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        lvTitles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is in the narrowed list; showTxt takes the index in Titles.txt.
                Intent intent = new Intent(Search.this, showTxt.class);
                // indexOf finds the first equal title, so if two titles were the same, both would
                // open the first one; when "Watering crops" is the only row left, this sends "2".
                intent.putExtra("NumberX", "" + Titles.indexOf(adapter.getItem(position)));
                startActivity(intent);
            }
        });
    }
}
