package com.elritra.tv.core.model.org

/** How a list is sorted; stored by name. */
enum class OrgSort {
    PROVIDER,
    TITLE_ASC,
    ALPHA,
    CONTENT_DESC,
    CONTENT_ASC,
    MANUAL;

    companion object {
        fun of(raw: String?): OrgSort? = entries.firstOrNull { it.name == raw }
    }
}
