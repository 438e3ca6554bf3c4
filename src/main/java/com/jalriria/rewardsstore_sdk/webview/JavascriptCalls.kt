package com.jalriria.rewardsstore_sdk.webview

/**
 * Store a group of javascript calls "files" on static local variables
 * to be able to work as external containers.
 */
class JavascriptCalls {

    /**
     * GET_ALL_HTML returns innerHTML, so the html tag and the doctype are not part of the result.
     * In GET_ALL_CSS, "\${" keeps Kotlin from interpolating, and "\\n" reaches the script as a JS
     * newline escape. Sheets that only expose rules, and rules without cssText, are rebuilt from
     * the selector and style.
     */
    companion object {
        /**
         * Retrieve the full html content off the given web view.
         */
        const val GET_ALL_HTML: String = "function getAllHtmlContent() {\n" +
            "    return document.documentElement.innerHTML;\n" +
            "}\n" +
            "getAllHtmlContent();"

        /**
         * Retrieve the full css content off the given web view.
         */
        const val GET_ALL_CSS = "function getAllCss() {\n" +
            "    const css = [];\n" +
            "\n" +
            "    for (let sheeti= 0; sheeti<document.styleSheets.length; sheeti++) {\n" +
            "        let sheet = document.styleSheets[sheeti];\n" +
            "        let rules = ('cssRules' in sheet)? sheet.cssRules : sheet.rules;\n" +
            "        for (let rulei= 0; rulei<rules.length; rulei++) {\n" +
            "            let rule = rules[rulei];\n" +
            "            if ('cssText' in rule) {\n" +
            "                css.push(rule.cssText);\n" +
            "                continue;\n" +
            "            }\n" +
            "            css.push(`\${rule.selectorText} {\\n \${rule.style.cssText}\\n}\\n`);\n" +
            "        }\n" +
            "    }\n" +
            "\n" +
            "    return css.join('\\n');\n" +
            "}\n" +
            "getAllCss();\n"

        /**
         * Javascript to change the preloaded state of the web view; currently empty.
         */
        const val SET_PRELOADED_STATE_JS = ""
    }
}
