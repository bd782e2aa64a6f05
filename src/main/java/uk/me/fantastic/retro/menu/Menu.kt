package uk.me.fantastic.retro.menu

/** The items of a menu screen, with the one the cursor is on. */
class Menu(val title: String, val onBack: () -> Unit, val isMain: Boolean) : ArrayList<MenuItem>() {
    var selected = 0
        private set

    fun setSelectedItem(i: Int) {
        selected = i
    }

    /** Moves the cursor by [step], skipping items that cannot be selected. */
    fun moveSelection(step: Int) {
        var i = selected
        do {
            i = Math.floorMod(i + step, size)
        } while (!this[i].selectable && i != selected)
        selected = i
    }
}

abstract class MenuItem(val selectable: Boolean = true) {
    abstract val displayText: String
    open fun doAction() {}
    open fun doLeft() {}
    open fun doRight() {}
}

class ActionMenuItem(val text: String, val action: () -> Unit) : MenuItem() {
    override val displayText get() = text
    override fun doAction() = action()
}

/** A blank line that the cursor passes over. */
class EmptyMenuItem : MenuItem(selectable = false) {
    override val displayText = ""
}

/** Cycles through [labels]; each change hands the label and its value to [action]. */
class MultiChoiceMenuItem(val text: String, val action: (String, Int) -> Unit,
                          val labels: List<String>, val values: List<Int>) : MenuItem() {
    var index = 0
    override val displayText get() = text + labels[index]

    private fun choose(step: Int) {
        index = Math.floorMod(index + step, labels.size)
        action(labels[index], values[index])
    }

    override fun doAction() = choose(1)
    override fun doLeft() = choose(-1)
    override fun doRight() = choose(1)
}
