/*
 * Declares an activity with no members of its own, so it behaves as UnityPlayerNativeActivity.
 */
package com.fennoto.HiddenObjectAncientCity;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
