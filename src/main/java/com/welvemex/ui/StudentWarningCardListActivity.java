/*
 * Lists a class's students so a teacher can issue warning or appreciation cards to them, loading
 * the list from the card-students service into a RecyclerView. onCreate reads the intent extras
 * (teacher, card type, admin flag, subject, class), sets the title, wires the adapter and then
 * calls fetchStudents, which fills allStudents and hands it to the adapter. Tapping a row opens
 * CreateCardsActivity for that one student. Ticking checkboxes builds selectedStudents and shows
 * the Cancel/Proceed bar. Proceed starts FragmentHolderActivity with request code 101, so a
 * RESULT_OK return also closes this screen.
 */
package com.welvemex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvemex.Fragment.NewWarningCardFragment;
import com.welvemex.R;
import com.welvemex.adapter.BooleanTypeAdapter;
import com.welvemex.adapter.StudentWarningListAdapter;
import com.welvemex.api.ApiClient;
import com.welvemex.base.BaseActivity;
import com.welvemex.model.Student;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.LoadingDialog;
import com.welvemex.utils.SessionUtils;
import com.welvemex.utils.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentWarningCardListActivity extends BaseActivity {

	/**
	 * Views
	 */
	@BindView( R.id.recyclerStudent )
	RecyclerView mRecyclerView;

	@BindView( R.id.layoutButtons )
	LinearLayout mLayoutButtons;

	@BindView( R.id.btnCancel )
	Button mBtnCancel;
	@BindView( R.id.btnProceed )
	Button mBtnProceed;

	private LoadingDialog loadingDialog;
	private StudentWarningListAdapter studentAdapter;

	/**
	 * Stays empty unless the TEACHER_ID extra is present, in which case fetchStudents falls back
	 * to the session user id. The int extra is stored as a string, for example 42 becomes "42".
	 */
	private String teacherId = "";
	/**
	 * Defaults to "W". Any other value gets the appreciation title, and the adapter flag also
	 * needs "W", compared case-insensitively.
	 */
	private String cardType = "W";

	private boolean isAdmin = false;

	/**
	 * Holds the selection in tap order. Proceed sends element 0 as the single diary item and the
	 * whole list as the item array.
	 */
	private ArrayList<Student> selectedStudents = new ArrayList<>();
	/**
	 * Replaced by a new list on each successful fetch. Cancel hands it back to the adapter so the
	 * rows are redrawn unselected.
	 */
	private ArrayList<Student> allStudents = new ArrayList<>();

	/**
	 * Both stay 0 when their extras are absent, and they are sent to the server as they are.
	 */
	private int subjectId = 0, classId = 0;

	@Override
	protected void onActivityResult ( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );

		// 101 is the request code Proceed uses, so a successful return from the multi-student card
		// screen finishes this list as well.
		if ( requestCode == 101 && resultCode == RESULT_OK ) {
			finish();
		}
	}

	@Override
	protected int getLayoutId () {
		return R.layout.activity_student_warning_card_list;
	}

	@Override
	protected void onCreate ( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		ButterKnife.bind( this );

		if ( hasToolbar() ) {
			setSupportActionBar( getToolbar() );
			ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled( true );
			actionBar.setHomeAsUpIndicator( AppUtils.getDrawable( this, R.drawable.ic_up ) );
			actionBar.setTitle( "Class Students" );
		}

		if ( getIntent().getExtras() != null ) {
			if ( getIntent().getExtras().containsKey( "welvemex.intent.extra.TEACHER_ID" ) ) {
				teacherId = String.valueOf( getIntent().getExtras().getInt( "welvemex.intent.extra.TEACHER_ID" ) );
			}
			if ( getIntent().getExtras().containsKey( "welvemex.intent.extra.card_type" ) ) {
				cardType = getIntent().getExtras().getString( "welvemex.intent.extra.card_type" );
			}
			if ( getIntent().getExtras().containsKey( "welvemex.intent.extra.is_admin" ) ) {
				isAdmin = getIntent().getExtras().getBoolean( "welvemex.intent.extra.is_admin" );
			}
			if ( getIntent().getExtras().containsKey( "welvemex.intent.extra.SUBID" ) ) {
				subjectId = getIntent().getExtras().getInt( "welvemex.intent.extra.SUBID" );
			}
			if ( getIntent().getExtras().containsKey( "welvemex.intent.extra.CLASS_ID" ) ) {
				classId = getIntent().getExtras().getInt( "welvemex.intent.extra.CLASS_ID" );
			}
		}

		if ( cardType.equalsIgnoreCase( "W" ) ) {
			getSupportActionBar().setTitle( "Class Students(Warning Cards)" );
		} else {
			getSupportActionBar().setTitle( "Class Students(Appreciation Cards)" );
		}

		loadingDialog = new LoadingDialog( this, "Please wait..." );

		mRecyclerView.setHasFixedSize( true );
		LinearLayoutManager layoutManager = new LinearLayoutManager( this, RecyclerView.VERTICAL, false );
		mRecyclerView.setLayoutManager( layoutManager );

		// The first argument is true only when an admin is issuing warning cards.
		studentAdapter = new StudentWarningListAdapter( isAdmin && cardType.equalsIgnoreCase( "W" ), new StudentWarningListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick ( View view, Student studentItem ) {
				switch ( view.getId() ) {
					case R.id.checkStudent:
						CheckBox checkBox = view.findViewById( R.id.checkStudent );
						if ( checkBox.isChecked() ) {
							// contains and remove rely on Student.equals. The checks keep each
							// student in the list at most once, so a repeated check event doesn't
							// add a duplicate.
							if ( !selectedStudents.contains( studentItem ) ) {
								selectedStudents.add( studentItem );
							}
						} else {
							if ( selectedStudents.contains( studentItem ) ) {
								selectedStudents.remove( studentItem );
							}
						}
						// The bar is shown while at least one student is selected, so unticking
						// the last one hides it.
						mLayoutButtons.setVisibility( selectedStudents != null && selectedStudents.size() > 0 ? View.VISIBLE : View.GONE );
						break;
					// The card-colour area and any other clickable view in the row both open
					// CreateCardsActivity for that single student, whatever is currently selected.
					case R.id.layoutWCardColor:
						startActivity( new Intent( StudentWarningCardListActivity.this, CreateCardsActivity.class )
								.putExtra( "welvemex.intent.extra.diary_item", studentItem )
								.putExtra( "welvemex.intent.extra.CALL_FROM", "IssueStudentCard" )
								.putExtra( "welvemex.intent.extra.card_type", cardType )
								.putExtra( "welvemex.intent.extra.TEACHER_ID", teacherId ) );
						break;
					default:
						startActivity( new Intent( StudentWarningCardListActivity.this, CreateCardsActivity.class )
								.putExtra( "welvemex.intent.extra.diary_item", studentItem )
								.putExtra( "welvemex.intent.extra.CALL_FROM", "IssueStudentCard" )
								.putExtra( "welvemex.intent.extra.card_type", cardType )
								.putExtra( "welvemex.intent.extra.TEACHER_ID", teacherId ) );
						break;
				}
			}
		} );
		mRecyclerView.setAdapter( studentAdapter );

		fetchStudents();

	}

	@Override
	public boolean onCreateOptionsMenu ( Menu menu ) {
		return super.onCreateOptionsMenu( menu );
	}

	@Override
	protected void onDestroy () {
		super.onDestroy();
		// Dismissing here closes a dialog that is still showing if the activity is destroyed while
		// a request is in flight.
		if ( loadingDialog != null ) {
			loadingDialog.dismissDialog( this );
		}
	}

	@Override
	public boolean onOptionsItemSelected ( MenuItem item ) {
		if ( item.getItemId() == android.R.id.home ) {
			finish();
		}
		return super.onOptionsItemSelected( item );
	}

	@OnClick ( { R.id.btnCancel, R.id.btnProceed } )
	public void OnClick ( View view ) {
		switch ( view.getId() ) {
			case R.id.btnCancel:
				// The selection is dropped in three steps: a fresh empty list replaces
				// selectedStudents, the adapter clears its own selection, and the full list is
				// re-sent before the bar is hidden.
				selectedStudents = new ArrayList<>();
				studentAdapter.clearSelection();
				studentAdapter.notifyDataSetChanged();
				studentAdapter.setData( allStudents );
				mLayoutButtons.setVisibility( View.GONE );
				break;
			case R.id.btnProceed:
				// With nothing selected, Proceed does nothing.
				if ( selectedStudents != null && selectedStudents.size() > 0 ) {

					Intent intent = new Intent( StudentWarningCardListActivity.this, FragmentHolderActivity.class );
					intent.putExtra( "welvemex.intent.extra.frag_tag", NewWarningCardFragment.TAG );
					intent.putExtra( "welvemex.intent.extra.diary_item", selectedStudents.get( 0 ) );
					intent.putExtra( "welvemex.intent.extra.item_array", selectedStudents );
					intent.putExtra( "welvemex.intent.extra.CALL_FROM", "IssueStudentCard" );
					intent.putExtra( "welvemex.intent.extra.card_type", cardType );
					intent.putExtra( "welvemex.intent.extra.TEACHER_ID", teacherId );
					startActivityForResult( intent, 101 );
				}
				break;
		}
	}

	/**
	 * When offline, shows a toast and returns before the dialog appears, leaving the list as it
	 * was. Otherwise it shows the dialog and posts DbCon, Id, CardType, SubjectId and ClassId
	 * asynchronously. Both callbacks dismiss the dialog.
	 */
	public void fetchStudents () {
		if ( !NetworkUtils.isNetworkAvailable( this ) ) {
			Toast.makeText( this, getString( R.string.no_network ), Toast.LENGTH_SHORT ).show();
			return;
		}
		loadingDialog.show();
		JsonObject request = new JsonObject();
		request.addProperty( "DbCon", SessionUtils.getDbCon( this ) );
		// Uses the teacher id from the extras when it is set, for example "42", and the logged-in
		// user's id otherwise.
		request.addProperty( "Id", !TextUtils.isEmpty( teacherId ) ? teacherId : SessionUtils.getUserId( this ) ); // TeacherId
		request.addProperty( "CardType", cardType ); // CardType
		request.addProperty( "SubjectId", subjectId );
		request.addProperty( "ClassId", classId );
		ApiClient.getInstance( this ).getApiService().getCardStudents( AppUtils.getAuthHeader( this ), request ).enqueue( new Callback<JsonObject>() {
			@Override
			public void onResponse ( Call<JsonObject> call, Response<JsonObject> response ) {
				if ( response.isSuccessful() && response.body() != null ) {
					// "Status" is compared case-insensitively with "Success". Any other status
					// shows the server's "Message" text.
					if ( response.body().get( "Status" ).getAsString().equalsIgnoreCase( "Success" ) ) {

						// A JSON null "Students" leaves allStudents and the adapter unchanged.
						if ( !response.body().get( "Students" ).isJsonNull() ) {
							JsonArray jsonArray = response.body().get( "Students" ).getAsJsonArray();

							// A lenient Gson is built for each response, with BooleanTypeAdapter
							// registered for primitive boolean fields of Student.
							GsonBuilder gsonBuilder = new GsonBuilder();
							gsonBuilder.setLenient();
							gsonBuilder.registerTypeAdapter( boolean.class, new BooleanTypeAdapter() );
							Gson gson = gsonBuilder.create();

							allStudents = new ArrayList<>();
							// For an empty array, allStudents is reset but setData isn't called,
							// so the adapter keeps the rows it already holds.
							if ( jsonArray != null && jsonArray.size() > 0 ) {
								for ( int i = 0; i < jsonArray.size(); i++ ) {
									Student studentItem = gson.fromJson( jsonArray.get( i ).getAsJsonObject(), Student.class );
									allStudents.add( studentItem );
								}
								studentAdapter.setData( allStudents );
							}
						}

					} else {
						Toast.makeText( StudentWarningCardListActivity.this, response.body().get( "Message" ).getAsString(), Toast.LENGTH_SHORT ).show();
					}
				} else {
					// Covers HTTP error codes and empty bodies by showing the HTTP reason phrase.
					Toast.makeText( StudentWarningCardListActivity.this, response.message(), Toast.LENGTH_SHORT ).show();
				}
				if ( loadingDialog != null ) {
					loadingDialog.dismissDialog( StudentWarningCardListActivity.this );
				}
			}

			@Override
			public void onFailure ( Call<JsonObject> call, Throwable t ) {
				// Runs on network failures and on failed conversion of the response, showing a
				// generic not-responding message.
				Toast.makeText( StudentWarningCardListActivity.this, getString( R.string.not_responding ), Toast.LENGTH_SHORT ).show();
				if ( loadingDialog != null ) {
					loadingDialog.dismissDialog( StudentWarningCardListActivity.this );
				}
			}
		} );
	}
}
