/*
 * Reads integer format values by name.
 */
package tv.danmaku.ijk.media.player.misc;

// Stand-in for ijkplayer's media format: integer values by name.
public interface IMediaFormat {

    int getInteger(String name);
}
