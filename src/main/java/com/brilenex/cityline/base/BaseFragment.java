package com.brilenex.cityline.base;

import android.support.v4.app.Fragment;

/**
 * Base class for the app's fragments.
 */
public class BaseFragment extends Fragment {
}
