package com.beldavel.LLActivity;

/**
 * Callback that Unity scripts hand to the plug-ins; each overload carries one shape of result.
 */
public interface ILLLibSetCallback {
    void OnCallback();

    void OnCallback(int messageInt);

    void OnCallback(int messageInt, boolean messageBool);

    void OnCallback(String message);

    void OnCallback(String messageString, int messageInt);

    void OnCallback(String messageString1, String messageString2);

    void OnCallback(String messageString1, String messageString2, int messageInt);

    void OnCallback(String messageString1, String messageString2, boolean messageBool1, boolean messageBool2);

    void OnCallback(String messageString, boolean messageBool);

    void OnCallback(boolean messageBool);
}
