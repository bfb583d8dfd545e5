package initparams;

/**
 * What MXSec is started with: the app's common settings.
 */
public interface IMXSecInitParams {
    CommonParams getCommonParams();

    interface CommonParams {
        boolean isDebugMode();

        boolean isTestMode();
    }
}
