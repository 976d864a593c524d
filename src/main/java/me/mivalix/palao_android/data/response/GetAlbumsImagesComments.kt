/*
 * Holds ImageComment items in a mutable ArrayList whose property name is snake-case
 * image_comments.
 */
package me.mivalix.palao_android.data.response

import me.mivalix.palao_android.data.ImageComment

data class GetAlbumsImagesComments(val image_comments:ArrayList<ImageComment>)
