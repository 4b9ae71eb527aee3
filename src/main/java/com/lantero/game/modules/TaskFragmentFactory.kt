package com.lantero.game.modules

import com.lantero.game.modules.task.TaskFragment

/**
 * Each call builds a new TaskFragment; no instance is cached.
 */
internal object TaskFragmentFactory : () -> TaskFragment {
    override fun invoke() = TaskFragment()
}
