// Stand-in for the KRN fork's fragment lifecycle listener: told when the fragment that holds a
// React root view resumes, pauses or is destroyed (React Native 0.70 tells only the host activity's).
package com.facebook.react.bridge;

public interface FragmentLifecycleEventListener {
  void onFragmentResume();

  void onFragmentPause();

  void onFragmentDestroy();
}
