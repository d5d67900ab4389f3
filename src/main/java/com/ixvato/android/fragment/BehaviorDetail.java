package com.ixvato.android.fragment;

import java.util.ArrayList;

public class BehaviorDetail {

	String category; /// use as key
	String categoryDesc;
	String severity;
	ArrayList appsInfo; // collect all apps items
	
	protected BehaviorDetail() {
		this.appsInfo = new ArrayList();
	}
	
}
