// Stand-in for the KRN fork's report of a cut text (the data of React Native's "text cut" custom
// event, which KrnManager's reporter receives): getTextContent() is the text that did not fit. Only the fork's
// text view makes one, when it measures a line that it cannot show whole.
package com.facebook.react.views.text;

public class TextCutData {
  private final String mTextContent;

  public TextCutData(String textContent) {
    mTextContent = textContent;
  }

  public String getTextContent() {
    return mTextContent;
  }
}
