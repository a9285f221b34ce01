/*
 * Stand-in for the OkHttpFinal HTTP library (cn.finalteam.okhttpfinal): the configuration that
 * OkHttpFinal.init takes. The app only builds the default one, so it holds nothing.
 */
package cn.finalteam.okhttpfinal;

public class OkHttpFinalConfiguration {

    private OkHttpFinalConfiguration() {
    }

    public static class Builder {
        public Builder() {
        }

        public OkHttpFinalConfiguration build() {
            return new OkHttpFinalConfiguration();
        }
    }
}
