document.write('<table><tr><th>#</th><th>Player</th><th>Goals</th></tr><tr><td>1</td><td>A. Striker</td><td>14</td></tr><tr><td>2</td><td>B. Forward</td><td>11</td></tr></table>');
