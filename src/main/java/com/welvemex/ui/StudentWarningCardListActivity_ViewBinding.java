/*
 * Connects StudentWarningCardListActivity's annotated fields to views found in source and routes
 * clicks on the Cancel and Proceed buttons to its OnClick method. The constructor looks up each
 * view by id. unbind later nulls the fields and detaches the listeners. DebouncingOnClickListener
 * ignores rapid repeat clicks, so a double tap on Proceed triggers it once.
 */
package com.welvemex.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvemex.R;

public class StudentWarningCardListActivity_ViewBinding implements Unbinder {

	private StudentWarningCardListActivity target;

	private View viewCancel;
	private View viewProceed;

	public StudentWarningCardListActivity_ViewBinding ( final StudentWarningCardListActivity target, View source ) {
		this.target = target;

		View view;
		// The quoted description names the field in the exception thrown when the id is missing or
		// the view has another type.
		target.mRecyclerView = Utils.findRequiredViewAsType( source, R.id.recyclerStudent, "field 'mRecyclerView'", RecyclerView.class );
		target.mLayoutButtons = Utils.findRequiredViewAsType( source, R.id.layoutButtons, "field 'mLayoutButtons'", LinearLayout.class );
		view = Utils.findRequiredView( source, R.id.btnCancel, "field 'mBtnCancel' and method 'OnClick'" );
		target.mBtnCancel = Utils.castView( view, R.id.btnCancel, "field 'mBtnCancel'", Button.class );
		// The button views are kept so that unbind() can detach their listeners after the target's
		// fields are nulled.
		viewCancel = view;
		view.setOnClickListener( new DebouncingOnClickListener() {
			@Override
			public void doClick ( View clickedView ) {
				// Both buttons call the same OnClick, which tells them apart by view id.
				target.OnClick( clickedView );
			}
		} );
		view = Utils.findRequiredView( source, R.id.btnProceed, "field 'mBtnProceed' and method 'OnClick'" );
		target.mBtnProceed = Utils.castView( view, R.id.btnProceed, "field 'mBtnProceed'", Button.class );
		viewProceed = view;
		view.setOnClickListener( new DebouncingOnClickListener() {
			@Override
			public void doClick ( View clickedView ) {
				target.OnClick( clickedView );
			}
		} );
	}

	@Override
	public void unbind () {
		StudentWarningCardListActivity target = this.target;
		// unbind() can run only once. A second call throws because target is already null.
		if ( target == null ) throw new IllegalStateException( "Bindings already cleared." );
		this.target = null;

		// Clearing the fields leaves the activity holding no view references after unbind.
		target.mRecyclerView = null;
		target.mLayoutButtons = null;
		target.mBtnCancel = null;
		target.mBtnProceed = null;

		viewCancel.setOnClickListener( null );
		viewCancel = null;
		viewProceed.setOnClickListener( null );
		viewProceed = null;
	}
}
