/* Word lookup: a double tap on a word of a line asks the player to show the word with its line. */
(function () {
  if (window.catchwordOn) return;
  window.catchwordOn = true;
  var api = window.readBrowserApi;
  document.addEventListener('dblclick', function (e) {
    var word = String(window.getSelection()).trim();
    if (!word) return;
    var line = e.target;
    while (line && !(line.getAttribute && line.getAttribute('data-time'))) line = line.parentNode;
    var sentence = line ? line.getAttribute('data-text') || line.textContent : '';
    if (api.lookupWord) api.lookupWord(word, sentence, '' + e.pageX, '' + e.pageY);
    else api.showTranslate(word, sentence, '' + e.pageX, '' + e.pageY);
  });
})();
