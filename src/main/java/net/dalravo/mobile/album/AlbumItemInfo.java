package net.dalravo.mobile.album;

/**
 * The picture grids' item under the album package's name.
 */
public class AlbumItemInfo extends net.dalravo.mobile.utils.mode.AlbumItemInfo {
}
