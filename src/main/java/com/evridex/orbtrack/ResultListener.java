package com.evridex.orbtrack;

/**
 * Gets what was entered on a page of a ChoiceDialog: the page, its texts, numbers, list and source
 * values, date, type choices and whether the data is the user's own.
 */
public interface ResultListener
{
    void onResult(ChoiceDialog dialog, int pageIndex, int pageId, String firstText, String secondText, double firstNumber, double secondNumber, double thirdNumber, String listValue, String sourceValue, long dateMillis, int firstType, int secondType, boolean userData);
}
