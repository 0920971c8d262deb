// Stand-in for Xaero's HudModule: a HUD module with the session that the host opened for the world, or null.
package xaero.hud.module;

public class HudModule<S> {
    private S currentSession;

    public S getCurrentSession() {
        return currentSession;
    }

    public void setCurrentSession(S session) {
        currentSession = session;
    }
}
