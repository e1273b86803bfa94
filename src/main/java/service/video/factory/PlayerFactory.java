/*
 * Hands out the app-wide PlaylistController as a VideoPlayer.
 */
package service.video.factory;

public class PlayerFactory {

    /**
     * exoPlayer 控制器
     */
    public static VideoPlayer getController() {
        return PlaylistController.getInstance();
    }

}
