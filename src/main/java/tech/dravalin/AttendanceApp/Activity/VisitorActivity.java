/*
 * Collects a visitor's details for a flat and queues them for upload. onCreate reads the
 * "flatNumber" extra and ties the radio group to isFamily, which hides the purpose field for
 * family visits. The menu's add action runs save. save reads every field and requires all of them,
 * with purpose required only for "Other" visits. It then writes the same visit through two
 * DatabaseAdapter calls under one timestamp, starts PostDataService and finishes with RESULT_OK.
 * isAllFields repeats save's check without writing anything.
 */
package tech.dravalin.AttendanceApp.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import tech.dravalin.AttendanceApp.R;
import tech.dravalin.AttendanceApp.Services.PostDataService;
import tech.dravalin.AttendanceApp.adapter.DatabaseAdapter;
import tech.dravalin.AttendanceApp.helper.SharedPref;

public class VisitorActivity extends AppCompatActivity {
    private Context context;
    private SharedPref sharedPref;
    private TextView textViewName,textViewAddress,textViewPhone,textViewVehicleNumber,textViewPurpose;
    String name,addess,phone,vechicleNumber,purpose;
    /**
     * Starts false, so until the family option is checked the visit counts as "Other" and purpose
     * is required.
     */
    private boolean isFamily;
    DatabaseAdapter databaseAdapter ;
    private String flatNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor);
        context = this;
        sharedPref = new SharedPref(context);
        databaseAdapter = new DatabaseAdapter(context);
        flatNumber = this.getIntent().getStringExtra("flatNumber");
        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        textViewName = findViewById(R.id.editText);
        textViewPhone = findViewById(R.id.editTextPhone);
        textViewVehicleNumber = findViewById(R.id.editTextVehicle);
        textViewAddress = findViewById(R.id.editTextAddress);
        textViewPurpose = findViewById(R.id.editTextPurpose);
        // Only the two known ids change state; any other checked id leaves isFamily and the
        // purpose field as they were.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.radioButtonFamily:
                        isFamily = true;
                        textViewPurpose.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.radioButtonOther:
                        isFamily = false;
                        textViewPurpose.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_add) {
           save();
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        // One timestamp keys both inserts, so the two stored records refer to the same visit.
        final long timestamp = System.currentTimeMillis();
       // Fields are read into the shared String members, so a later call sees the last values
       // saved or checked.
       name = textViewName.getText().toString();
       vechicleNumber = textViewVehicleNumber.getText().toString();
       phone = textViewPhone.getText().toString();
       addess = textViewAddress.getText().toString();
       purpose = textViewPurpose.getText().toString();
       if(isFamily) {
           if(name.isEmpty() || vechicleNumber.isEmpty() || phone.isEmpty() || addess.isEmpty())
           {
               Toast.makeText(this,"All fields are compulsory ",Toast.LENGTH_SHORT).show();
               return;
           }
           // Field order is type, timestamp, name, phone, vehicle, address, category, purpose,
           // flat, email, ten fields in all; family visits store "Not Applicable" as the purpose.
           databaseAdapter.insertData(timestamp, "VISITOR<~>" + timestamp + "<~>" + name + "<~>" + phone + "<~>" + vechicleNumber + "<~>" + addess+ "<~>Family/Friends<~>" + "Not Applicable" + "<~>"+ flatNumber+"<~>"+sharedPref.getEmail());
           // This copy leaves the purpose field empty ("Family/Friends<~><~>flat") instead of "Not
           // Applicable", which keeps the same ten field positions as the record above.
           databaseAdapter.insertVisitorData(timestamp, "VISITOR<~>" + timestamp + "<~>" + name + "<~>" + phone + "<~>" + vechicleNumber + "<~>" + addess+ "<~>Family/Friends<~>"  + "<~>"+ flatNumber+"<~>"+sharedPref.getEmail());
       } else {
           // Other visits also need a purpose, since it is written into both records.
           if(name.isEmpty() || vechicleNumber.isEmpty() || phone.isEmpty() || addess.isEmpty() || purpose.isEmpty())
           {
               Toast.makeText(this,"All fields are compulsory ",Toast.LENGTH_SHORT).show();
               return;
           }
           databaseAdapter.insertData(timestamp, "VISITOR<~>" + timestamp + "<~>" + name + "<~>" + phone + "<~>" + vechicleNumber + "<~>" + addess+ "<~>Other<~>" + purpose + "<~>"+ flatNumber+"<~>"+sharedPref.getEmail());
           databaseAdapter.insertVisitorData(timestamp, "VISITOR<~>" + timestamp + "<~>" + name + "<~>" + phone + "<~>" + vechicleNumber + "<~>" + addess+ "<~>Other<~>" + purpose  + "<~>"+ flatNumber+"<~>"+sharedPref.getEmail());
       }

        // From Android O the upload service is started through startForegroundService, which the
        // platform pairs with a startForeground call in the service; earlier versions use
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context.getApplicationContext(), PostDataService.class));
        } else {
            context.startService(new Intent(context.getApplicationContext(), PostDataService.class));
        }
       // Reached only when every required field was filled, since empty fields return early;
       // RESULT_OK tells the caller a visit was stored.
       setResult(RESULT_OK, new Intent());
       finish();
    }

    /**
     * Same rules as save: purpose counts only when isFamily is false. Returns true only when every
     * required field is non-empty, and text of spaces only counts as filled.
     */
    private boolean isAllFields() {
        boolean isAllField = true;
        name = textViewName.getText().toString();
        vechicleNumber = textViewVehicleNumber.getText().toString();
        phone = textViewPhone.getText().toString();
        addess = textViewAddress.getText().toString();
        purpose = textViewPurpose.getText().toString();
        if(isFamily)
        {
            if(name.isEmpty() || vechicleNumber.isEmpty() || phone.isEmpty() || addess.isEmpty())
                isAllField = false;
        } else {
            if(name.isEmpty() || vechicleNumber.isEmpty() || phone.isEmpty() || addess.isEmpty() || purpose.isEmpty()){
                isAllField = false;
            }
        }
        return isAllField;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reads the phone field into phone and prompts when it is empty; a non-empty number leads to
     * no further action in this method.
     */
    public void call(View view) {
        phone = textViewPhone.getText().toString();
        if(phone.isEmpty())
            {
                Toast.makeText(context,"Please enter number",Toast.LENGTH_SHORT).show();
            }

    }
}
