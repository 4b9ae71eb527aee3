/*
 * Lets one sectioned list hold both header rows and Task rows.
 */
package com.lantero.game.data.bean

import com.chad.library.adapter.base.entity.SectionEntity

class HomeTaskSection : SectionEntity<Task> {
    /**
     * Builds a header row from a title string.
     */
    constructor(isHeader: Boolean, header: String) : super(isHeader, header)
    /**
     * Builds an item row holding one Task.
     */
    constructor(task: Task) : super(task)
}
